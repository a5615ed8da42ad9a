/*
 * Dialog button handler for the exchange result. It dismisses the dialog first, then opens the
 * coupon screen from the exchange activity with argument 0.
 */
package com.syrerix.cx.personal;

import android.content.DialogInterface;

import com.syrerix.cx.coupon.CouponActivity;

class ExchangeCouponDialogListener implements DialogInterface.OnClickListener {
    final ExchangeActivity activity;

    ExchangeCouponDialogListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CouponActivity.startCouponActivity(activity, 0);
    }
}
