/*
 * Routes clicks from the detail screen's action buttons to the activity: share, toggle the
 * favourite, or, for any other view id, add the current SKU to the shopping cart.
 */
package com.syrerix.cx.productdetail;

import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.shopcart.ShopcartManager;

class ActionClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    ActionClickListener(final GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            activity.share();
        } else if (v.getId() == R.id.btn_like) {
            // Passes the opposite of the product's current collect state, so each tap flips it.
            activity.toggleFavorite(!activity.productDetail.isCollect());
        } else {
            ShopcartManager.addSku(activity, activity.skuId, true, true);
        }
    }
}
