/*
 * Page-loading callbacks for the web activity: links with the app's own scheme are routed to the
 * activity's deep-link handler. The shared progress bar is shown when a page starts and hidden
 * when it finishes. A load error replaces the page with a blank document.
 */
package com.syrerix.cx.utils.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class SyreRixWebViewClient extends WebViewClient {
    final SyreRixWebActivity activity;
    final ProgressBar progressBar;

    SyreRixWebViewClient(SyreRixWebActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled;
        if (!TextUtils.isEmpty(url) && url.startsWith("syrerix://")) {
            Uri uri = Uri.parse(url);
            handled = SyreRixWebActivity.handleDeepLink(activity, uri, activity.url);
        } else {
            handled = super.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.webView != null) {
            // Automatic image loading is switched back on after each page finishes if it was off.
            if (!activity.webView.getSettings().getLoadsImagesAutomatically()) {
                activity.webView.getSettings().setLoadsImagesAutomatically(true);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        ToastUtils.showShortToast("加载出错,请检查网络连接");
        activity.webView.stopLoading();
        activity.webView.loadData("<html><body></body></html>", "text/html", "UTF-8");
        activity.backDisabled = true;
    }
}
