package com.syrerix.cx.personal.duiba;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final CreditActivity activity;

    ShareClickListener(CreditActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing without a listener. Otherwise it forwards the activity's WebView and its
     * current credit fields.
     */
    @Override
    public void onClick(View v) {
        if (activity.listener != null) {
            activity.listener.onCreditInfo(activity.webView, activity.uid, activity.timestamp
                    , activity.appKey, activity.sign);
        }
    }
}
