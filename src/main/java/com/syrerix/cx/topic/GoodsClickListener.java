/*
 * Opens the product detail screen for the SKU whose id is stored as a Long tag on the clicked
 * view.
 */
package com.syrerix.cx.topic;

import android.view.View;

import com.syrerix.cx.productdetail.GoodsDetailActivity;

class GoodsClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    GoodsClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long skuId = (Long) v.getTag();
        GoodsDetailActivity.open(activity, Long.valueOf(skuId));
    }
}
