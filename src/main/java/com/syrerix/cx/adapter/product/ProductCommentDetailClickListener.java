/*
 * Opens the goods detail screen when a ProductCommentHolder card is tapped, passing the holder's
 * context and the item's id converted with Long.valueOf.
 */
package com.syrerix.cx.adapter.product;

import android.view.View;

import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.productdetail.GoodsDetailActivity;

class ProductCommentDetailClickListener implements View.OnClickListener {
    final ProductListInfo info;
    final ProductCommentHolder holder;

    ProductCommentDetailClickListener(ProductCommentHolder holder, ProductListInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        GoodsDetailActivity.open(holder.context2, Long.valueOf(info.getId()));
    }
}
