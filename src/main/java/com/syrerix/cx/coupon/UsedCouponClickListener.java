/*
 * Works like the expired-tab listener: a tap calls the adapter's status listener with "used", and
 * does nothing when none is registered.
 */
package com.syrerix.cx.coupon;

import android.view.View;

class UsedCouponClickListener implements View.OnClickListener {
    final CouponAdapter adapter;

    UsedCouponClickListener(CouponAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.statusListener != null) {
            adapter.statusListener.onStatusChanged("used");
        }
    }
}
