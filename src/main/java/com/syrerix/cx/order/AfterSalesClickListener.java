/*
 * Opens the after-sales screen for the detail screen's order when the view is clicked, passing the
 * order id and pass key as intent extras.
 */
package com.syrerix.cx.order;

import android.content.Intent;
import android.view.View;

import com.syrerix.cx.widget.ThrottledClickListener;

class AfterSalesClickListener extends ThrottledClickListener {
    final OrderDetailDataCallback callback;

    AfterSalesClickListener(OrderDetailDataCallback callback, int id) {
        super(id);
        this.callback = callback;
    }

    @Override
    public void onThrottledClick(View view) {
        // Both extras are read from the activity at click time, not at construction, so they
        // reflect whatever order the detail screen holds when the user taps.
        Intent intent = new Intent(this.callback.activity, AfterSalesActivity.class);
        intent.putExtra("IN_ORDERID", this.callback.activity.orderId);
        intent.putExtra("IN_PASSKEY", this.callback.activity.passKey);
        this.callback.activity.startActivity(intent);
    }
}
