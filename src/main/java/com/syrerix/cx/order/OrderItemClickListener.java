/*
 * Throttled click handler that hands a fixed JSON array of order line items to ShopcartManager for
 * adding to the shopping cart, with the owning adapter's activity as context.
 */
package com.syrerix.cx.order;

import android.view.View;

import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.widget.ThrottledClickListener;

import org.json.JSONArray;

class OrderItemClickListener extends ThrottledClickListener {

    final OrderListAdapter owner;
    final JSONArray items;

    OrderItemClickListener(OrderListAdapter owner, int gap, JSONArray items) {
        super(gap);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onThrottledClick(View v) {
        ShopcartManager.addSkus(items, false, owner.activity);
    }
}
