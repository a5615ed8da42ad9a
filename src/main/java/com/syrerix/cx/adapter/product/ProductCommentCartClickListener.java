/*
 * Add-to-cart click handler for ProductCommentHolder: passes the item's id, converted with
 * Long.valueOf, to ShopcartManager.addSku, casting the holder's context to Activity, which fails
 * unless that context is an Activity.
 */
package com.syrerix.cx.adapter.product;

import android.app.Activity;
import android.view.View;

import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.shopcart.ShopcartManager;

class ProductCommentCartClickListener implements View.OnClickListener {
    final ProductListInfo info;
    final ProductCommentHolder holder;

    ProductCommentCartClickListener(ProductCommentHolder holder, ProductListInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        ShopcartManager.addSku((Activity) holder.context2, Long.valueOf(info.getId()), true, true);
    }
}
