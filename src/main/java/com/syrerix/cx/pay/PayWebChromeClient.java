/*
 * Chrome client for the payment web view that copies page-load progress onto the progress bar
 * shared with PayWebViewClient; received titles go only to the default handling.
 */
package com.syrerix.cx.pay;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class PayWebChromeClient extends WebChromeClient {

    final PayWebviewActivity activity;
    final ProgressBar progressBar;

    PayWebChromeClient(PayWebviewActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100, matching the maximum the activity sets on the bar.
        progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
