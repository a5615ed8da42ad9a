/*
 * Receives the payment method picked in the result screen's repay dialog. Only when closeRedpacket
 * is set does it start a PayHelper payment for the activity's stored order id and passKey;
 * PayRedPacketCallback then receives the outcome.
 */
package com.syrerix.cx.pay;

import com.syrerix.cx.utils.PayHelper;
import com.syrerix.cx.widget.bottomdialog.PayDialog;

/**
 * 重新支付时选择支付方式的回调
 */
class PayResultShareCallback implements PayDialog.PaySelectListener {

    final PayResultActivity activity;

    PayResultShareCallback(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySelected(String name, int payMode, boolean closeRedpacket) {
        if (closeRedpacket) {
            new PayHelper(activity, new PayRedPacketCallback(this))
                    .gotoPay(activity, activity.orderId, activity.passKey, payMode);
        }
    }
}
