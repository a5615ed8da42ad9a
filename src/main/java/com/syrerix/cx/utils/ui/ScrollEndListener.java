package com.syrerix.cx.utils.ui;

import com.syrerix.cx.analyse.AnalyseActivity;

class ScrollEndListener implements ObservableWebView.OnScrollListener {
    final SyreRixWebActivity activity;

    ScrollEndListener(SyreRixWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(int l, int t) {
        // Pixels left below the viewport. Example: 1000 × 1.5 − (800 + 700) = 0 means the bottom
        // is reached.
        float offset = activity.webView.getContentHeight() * activity.webView.getScale() - (activity.webView.getHeight() + activity.webView.getScrollY());
        // Reports when the offset rounds to zero, and a null title is sent as an empty string.
        if (Math.round(offset) == 0) {
            AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(16)
                    .put("url", activity.url)
                    .put("title", null == activity.title ? "" : activity.title));
        }
    }
}
