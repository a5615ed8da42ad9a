/*
 * Payment-result callback for the order page, holding the pay-type listener that created it and
 * receiving the cancel, success and error outcomes of a PayHelper payment.
 */
package com.syrerix.cx.order;

import com.syrerix.cx.utils.PayHelper;

/**
 * 订单页面付款支付结果回调
 */
class OrderDialogCallback implements PayHelper.PayCallback {

    final ListPayTypeListener owner;

    OrderDialogCallback(ListPayTypeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(String orderId, String passKey) {
    }

    @Override
    public void onError(int errorCode) {
    }
}
