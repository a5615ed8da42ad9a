/*
 * Confirm-dialog listener that, on confirmation, sends a cancel request for the detail screen's
 * order and hands the reply to CancelOrderCallback, which closes the screen on success.
 */
package com.syrerix.cx.order;

import android.net.Uri;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.ConfirmDialog;

class CancelOrderConfirmListener implements ConfirmDialog.ConfirmListener {
    final OrderDetailActivity activity;

    CancelOrderConfirmListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Uri uri = Uri.parse(AppSession.getServerHost() + "/order/cancelOrder");
        // The query carries orderId, turned into a string by concatenation, and passkey;
        // Uri.Builder encodes both values.
        uri = uri.buildUpon().appendQueryParameter("orderId", "" + activity.orderId).appendQueryParameter("passkey", activity.passKey).build();
        NetworkClient.sendRequest(new ApiRequest(activity, uri.toString()), new CancelOrderCallback(this));

        // The event is reported on every confirmation; it does not depend on the callback's
        // success check.
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(65));
    }

    @Override
    public void onCancel() {

    }
}
