/*
 * Opens the product detail screen for the product id fixed at construction when a cart row is
 * tapped; the millisecond value is passed to ThrottledClickListener.
 */
package com.syrerix.cx.shopcart;

import android.app.Activity;
import android.view.View;

import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.widget.ThrottledClickListener;

class ProductClickListener extends ThrottledClickListener {

    final ShopcartAdapter cartAdapter;
    final Activity activity;
    final long productId;

    ProductClickListener(ShopcartAdapter cartAdapter, int millisecond, Activity activity, long productId) {
        super(millisecond);
        this.cartAdapter = cartAdapter;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onThrottledClick(View v) {
            GoodsDetailActivity.open(activity, productId);
    }
}
