/*
 * Receives the outcome of PayHelper's order submission. Cancel and error re-enable the submit
 * button, while success logs the payment event, marks the order placed and closes the screen,
 * which makes finish clear the current address.
 */
package com.syrerix.cx.settlement;

import com.syrerix.cx.utils.PayHelper;
import com.syrerix.cx.widget.bottomdialog.PayDialog;

class OrderSubmitCallback implements PayHelper.PayCallback {

    final SettlementActivity activity;

    OrderSubmitCallback(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onSuccess(String id, String type) {
        String tips = activity.getString(PayDialog.getPayTips(activity.payType));
        activity.trackPayment(id, tips);

        activity.orderPlaced = true;
        activity.finish();
    }

    @Override
    public void onError(int code) {
        activity.submitButton.setEnabled(true);

        // Only code 1010 gets extra handling, which asks the user to pick an address again.
        if (code == 1010) {
            activity.showAddressChangedDialog();
        }
    }
}
