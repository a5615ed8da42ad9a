/*
 * Click listener for the add-to-cart button on a product card. It passes the activity of the
 * holder's adapter and the captured SKU id to ShopcartManager.addSkuWithAnimation, with the
 * throttle interval given to the constructor.
 */
package com.syrerix.cx.collection;

import android.view.View;

import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.widget.ThrottledClickListener;

class AddToCartClickListener extends ThrottledClickListener {

    final CollectionAdapter.ItemViewHolder holder;
    final long skuId;

    AddToCartClickListener(CollectionAdapter.ItemViewHolder holder, int milliseconds, long skuId) {
        super(milliseconds);
        this.holder = holder;
        this.skuId = skuId;
    }

    @Override
    public void onThrottledClick(View v) {
        ShopcartManager.addSkuWithAnimation(holder.adapter.activity,
                                            skuId,
                                            null,
                                            null,
                                            true);
    }
}
