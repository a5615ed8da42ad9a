/*
 * Positive button of the gift-out-of-stock dialog, which resumes the submit flow by passing the
 * activity's current coupon id to the waiting CouponCallback.
 */
package com.syrerix.cx.settlement;

import android.content.DialogInterface;

class ContinueOrderListener implements DialogInterface.OnClickListener {

    final SettlementActivity activity;
    final SettlementActivity.CouponCallback callback;

    ContinueOrderListener(SettlementActivity activity, SettlementActivity.CouponCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onCouponSelected(activity.couponId);
    }
}
