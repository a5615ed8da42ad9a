package com.syrerix.cx.personal.duiba;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleChromeClient extends WebChromeClient {

    final CreditActivity activity;

    TitleChromeClient(CreditActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards every received page title to the activity along with its WebView.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.updateTitle(view, title);
    }
}
