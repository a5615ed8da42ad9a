/*
 * Payment callback for OrderDetailActivity's PayHelper; cancel, success and error all do nothing,
 * so a payment outcome has no effect here.
 */
package com.syrerix.cx.order;

import com.syrerix.cx.utils.PayHelper;

class OrderDetailPayCallback implements PayHelper.PayCallback {
    final OrderDetailActivity activity;

    OrderDetailPayCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // no-op
    }

    @Override
    public void onSuccess(String tradeNo, String pay) {
        // no-op
    }

    @Override
    public void onError(int status) {
        // no-op
    }
}
