/*
 * Updates the web activity from page events: the received title goes into the head layout and the
 * activity's title field, and load progress drives the progress bar.
 */
package com.syrerix.cx.utils.ui;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.syrerix.cx.R;

class WebProgressChromeClient extends WebChromeClient {
    final SyreRixWebActivity activity;
    final ProgressBar progressBar;

    WebProgressChromeClient(SyreRixWebActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // An empty title, or one equal to the listed not-found title, shows the app name instead.
        if (!TextUtils.isEmpty(title) && !"找不到网页".equals(title)) {
            activity.headLayout.setCenterText(title);
        } else {
            activity.headLayout.setCenterText(activity.getString(R.string.app_name));
        }
        // The raw title is stored even when it is empty or replaced on screen; the scroll-end
        // report sends it, with null turned into an empty string.
        activity.title = title;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
