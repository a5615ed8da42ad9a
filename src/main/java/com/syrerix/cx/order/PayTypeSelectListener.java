/*
 * Pay-type listener for the detail screen. On confirmation it stores the chosen type value in
 * activity.maxRetries and starts payment through activity.pageLoader with that value.
 */
package com.syrerix.cx.order;

import com.syrerix.cx.widget.bottomdialog.PayDialog;

class PayTypeSelectListener implements PayDialog.PaySelectListener {
    final OrderDetailActivity activity;

    PayTypeSelectListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySelected(String type, int typeValue, boolean isConfirm) {
        if (isConfirm) {
            activity.maxRetries = typeValue;
            activity.pageLoader.gotoPay(activity, String.valueOf(activity.orderId), activity.passKey, activity.maxRetries);
        }
    }
}
