/*
 * Watches navigation in the payment web view. A redirect to the success marker prefix passes the
 * full URL to the activity's success handling, a redirect to the failure prefix triggers its
 * failure handling, and any other URL loads as usual. It also shows the shared progress bar when a
 * page starts and hides it when the page finishes.
 */
package com.syrerix.cx.pay;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syrerix.cx.utils.JLog;

class PayWebViewClient extends WebViewClient {

    final PayWebviewActivity activity;
    final ProgressBar progressBar;

    PayWebViewClient(PayWebviewActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        JLog.warn("override url:" + url);
        // The full success URL is passed on because its query holds the parameters forwarded to
        // the order system.
        if (url.startsWith(PayWebviewActivity.SUCCESS_URL_PREFIX)) {
            PayWebviewActivity.dispatchPaySuccess(activity, url);
            // Returning true keeps the web view from loading the marker URL; the activity closes
            // instead.
            return true;
        } else if (url.startsWith(PayWebviewActivity.FAIL_URL_PREFIX)) {
            activity.handlePayFailure();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar is hidden only while the activity still holds a web view.
        if (activity.webView != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
