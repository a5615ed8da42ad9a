/*
 * Throttled-click listener that opens the goods detail screen for the goods id captured at
 * construction; the int id goes to the superclass.
 */
package com.syrerix.cx.order;

import android.view.View;

import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.widget.ThrottledClickListener;

class GoodsDetailClickListener extends ThrottledClickListener {
    final OrderDetailActivity activity;
    final long goodsId;

    GoodsDetailClickListener(OrderDetailActivity activity, int id, long goodsId) {
        super(id);
        this.activity = activity;
        this.goodsId = goodsId;
    }

    @Override
    public void onThrottledClick(View view) {
        GoodsDetailActivity.open(this.activity, this.goodsId);
    }
}
