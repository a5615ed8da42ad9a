/*
 * Positive button of the address confirmation dialog: closes it, disables the submit button
 * against repeat taps, and submits the order with the current address id, coupon id and pay type.
 */
package com.syrerix.cx.settlement;

import android.content.DialogInterface;

class ConfirmAddressListener implements DialogInterface.OnClickListener {
    final SettlementActivity activity;

    ConfirmAddressListener(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.submitButton.setEnabled(false);
        activity.orderSubmitter.submitOrder(activity, activity.address.getAddressid() + "", activity.couponId, activity.payType);
    }
}
