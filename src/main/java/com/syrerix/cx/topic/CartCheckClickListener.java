/*
 * Adds the SKU whose Long id sits in the clicked view's tag to the shopping cart, with the add
 * animation anchored on that view's parent.
 */
package com.syrerix.cx.topic;

import android.view.View;

import com.syrerix.cx.shopcart.ShopcartManager;

class CartCheckClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    CartCheckClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold a non-null Long, or the cast and unboxing throw.
        long skuId = (Long) v.getTag();
        ShopcartManager.addSkuWithAnimation(activity, skuId, (View) v.getParent(), null, true);
    }
}
