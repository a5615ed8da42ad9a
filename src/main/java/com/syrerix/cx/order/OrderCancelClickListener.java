/*
 * Throttled click handler tied to one order: once a click passes the throttle, it asks the owning
 * order-list adapter to open logistics for the order id stored when the listener was built.
 */
package com.syrerix.cx.order;

import android.view.View;

import com.syrerix.cx.widget.ThrottledClickListener;

class OrderCancelClickListener extends ThrottledClickListener {

    final OrderListAdapter owner;
    final long orderId;

    OrderCancelClickListener(OrderListAdapter owner, int gap, long orderId) {
        super(gap);
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public void onThrottledClick(View v) {
        owner.openLogistics(orderId);
    }
}
