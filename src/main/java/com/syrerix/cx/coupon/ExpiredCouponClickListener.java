/*
 * Reports a switch to the expired coupon list by calling the adapter's status listener with
 * "expired". Nothing happens when no listener is set.
 */
package com.syrerix.cx.coupon;

import android.view.View;

class ExpiredCouponClickListener implements View.OnClickListener {
    final CouponAdapter adapter;

    ExpiredCouponClickListener(CouponAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.statusListener != null) {
            adapter.statusListener.onStatusChanged("expired");
        }
    }
}
