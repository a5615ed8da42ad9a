/*
 * Throttled click handler that asks the order-list adapter to show the payment dialog for one
 * order, using the order id and passKey captured when the listener was built.
 */
package com.syrerix.cx.order;

import android.view.View;

import com.syrerix.cx.widget.ThrottledClickListener;

class OrderStatusClickListener extends ThrottledClickListener {

    final OrderListAdapter owner;
    final long orderId;
    final String passKey;

    OrderStatusClickListener(OrderListAdapter owner, int gap, long orderId, String passKey) {
        super(gap);
        this.owner = owner;
        this.orderId = orderId;
        this.passKey = passKey;
    }

    @Override
    public void onThrottledClick(View v) {
        owner.showPayDialog(orderId, passKey);
    }
}
