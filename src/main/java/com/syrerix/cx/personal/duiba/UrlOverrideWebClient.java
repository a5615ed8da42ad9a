package com.syrerix.cx.personal.duiba;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 重写该方法,控制网页跳转
 * <p/>
 */
class UrlOverrideWebClient extends WebViewClient {

    final CreditActivity activity;

    UrlOverrideWebClient(CreditActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true keeps the WebView from loading the URL itself, and false lets it load
     * normally.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.handleUrlOverride(view, url);

    }

}
