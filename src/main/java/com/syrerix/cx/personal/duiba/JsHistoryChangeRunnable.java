package com.syrerix.cx.personal.duiba;

class JsHistoryChangeRunnable implements Runnable {

    final CreditJsBridge bridge;
    final String message;

    JsHistoryChangeRunnable(CreditJsBridge bridge, String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        // Runs on the UI thread and reports the string from JavaScript as the exchanged code.
        bridge.activity.listener.onExchangeDone(bridge.activity.webView, message);
    }
}
