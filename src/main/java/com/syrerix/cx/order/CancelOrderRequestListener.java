/*
 * Confirm-dialog listener for the cancellation request. Confirming sends orderId and passkey to
 * the same cancelOrder endpoint as CancelOrderConfirmListener, and CancelOrderRequestCallback
 * handles the reply. Confirming and cancelling each report their own analytics event.
 */
package com.syrerix.cx.order;

import android.net.Uri;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.ConfirmDialog;

class CancelOrderRequestListener implements ConfirmDialog.ConfirmListener {
    final OrderDetailActivity activity;

    CancelOrderRequestListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Uri uri = Uri.parse(AppSession.getServerHost() + "/order/cancelOrder");
        // orderId becomes a string by concatenation; for example, 42 is sent as "42".
        uri = uri.buildUpon().appendQueryParameter("orderId", "" + activity.orderId).appendQueryParameter("passkey", activity.passKey).build();
        NetworkClient.sendRequest(new ApiRequest(activity, uri.toString()), new CancelOrderRequestCallback(this));
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(134));
    }

    @Override
    public void onCancel() {
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(135));
    }
}
