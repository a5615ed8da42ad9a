package com.syrerix.cx.personal.duiba;

class JsPageLoadedRunnable implements Runnable {

    final CreditJsBridge bridge;

    JsPageLoadedRunnable(CreditJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // Runs on the UI thread and reports the page load as onLoginRequired with the current URL.
        bridge.activity.listener.onLoginRequired(bridge.activity.webView, bridge.activity.webView.getUrl());
    }
}
