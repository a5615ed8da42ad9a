package com.syrerix.cx.personal.duiba;

import android.webkit.JavascriptInterface;

/**
 * Methods called from page JavaScript. These run on a WebView background thread, so each one posts
 * its work to the UI thread. The listener is checked here, before posting.
 */
class CreditJsBridge {

    final CreditActivity activity;

    CreditJsBridge(CreditActivity activity){
        this.activity = activity;
    }

    @JavascriptInterface
    public void onPageLoaded() {
        if (this.activity.listener != null) {
            this.activity.webView.post(new JsPageLoadedRunnable(this));
        }
    }

    @JavascriptInterface
    public void onUrlChanged(String originCode) {
        if (this.activity.listener != null) {
            this.activity.webView.post(new JsUrlChangeRunnable(this,originCode));
        }
    }

    @JavascriptInterface
    public void onHistoryChanged(String code) {
        if (this.activity.listener != null) {
            this.activity.webView.post(new JsHistoryChangeRunnable(this,code));
        }
    }


}
