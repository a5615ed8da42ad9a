/*
 * Payment callback for a repayment started from the result screen's dialog; it reaches the result
 * activity through the share callback. Every outcome calls onPayFailure: cancel and error pass the
 * activity's stored order id and passKey, and success passes the ids the payment reports.
 */
package com.syrerix.cx.pay;

import com.syrerix.cx.utils.PayHelper;

class PayRedPacketCallback implements PayHelper.PayCallback {

    final PayResultShareCallback callback;

    PayRedPacketCallback(PayResultShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        callback.activity.onPayFailure(callback.activity.orderId, callback.activity.passKey);
    }

    @Override
    public void onSuccess(String orderId, String passKey) {
        callback.activity.onPayFailure(orderId, passKey);
    }

    @Override
    public void onError(int errorCode) {
        callback.activity.onPayFailure(callback.activity.orderId, callback.activity.passKey);
    }
}
