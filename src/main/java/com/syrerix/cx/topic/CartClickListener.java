/*
 * On click, adds the SKU identified by the view's Long tag to the shopping cart, animating from
 * the parent view.
 */
package com.syrerix.cx.topic;

import android.view.View;

import com.syrerix.cx.shopcart.ShopcartManager;

class CartClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    CartClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long skuId = (Long) v.getTag();
        ShopcartManager.addSkuWithAnimation(activity, skuId, (View) v.getParent(), null, true);
    }
}
