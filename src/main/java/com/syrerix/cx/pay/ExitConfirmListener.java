/*
 * Positive-button handler for the payment page's exit confirmation: it closes the dialog, sends
 * the activity down its payment-failure path, then reports an analytics event.
 */
package com.syrerix.cx.pay;

import android.content.DialogInterface;

import com.syrerix.cx.analyse.AnalyseActivity;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final PayWebviewActivity activity;

    ExitConfirmListener(PayWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.handlePayFailure();
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(64));
    }
}
