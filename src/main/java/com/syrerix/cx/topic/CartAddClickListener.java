/*
 * On click, reads the SKU id stored as the clicked view's Long tag and adds it to the shopping
 * cart, animating from the view's parent.
 */
package com.syrerix.cx.topic;

import android.view.View;

import com.syrerix.cx.shopcart.ShopcartManager;

class CartAddClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    CartAddClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long skuId = (Long) v.getTag();
        ShopcartManager.addSkuWithAnimation(activity, skuId, (View) v.getParent(), null, true);
    }
}
