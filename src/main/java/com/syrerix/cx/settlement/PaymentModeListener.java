/*
 * Applies a payment method picked in PayDialog; only a selection updates the activity's pay type,
 * label and icon, and then refreshes the pay button text and listener.
 */
package com.syrerix.cx.settlement;

import com.syrerix.cx.widget.bottomdialog.PayDialog;

class PaymentModeListener implements PayDialog.PaySelectListener {

    final SettlementActivity activity;

    PaymentModeListener(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySelected(String name, int payType, boolean select) {
        if (select) {
            activity.payType = payType;
            activity.payModeText.setText(name);

            int id = PayDialog.getPayIcon(activity.payType);

            // A non-positive icon id clears the left drawable, because passing 0 to
            // setCompoundDrawablesWithIntrinsicBounds means no drawable.
            if (id <= 0) {
                activity.payModeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                activity.payModeText.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
            }

            activity.refreshPayButton();
        }
    }
}
