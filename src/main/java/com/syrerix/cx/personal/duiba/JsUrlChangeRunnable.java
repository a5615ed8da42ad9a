package com.syrerix.cx.personal.duiba;

class JsUrlChangeRunnable implements Runnable {

    final CreditJsBridge bridge;
    final String message;

    JsUrlChangeRunnable(CreditJsBridge bridge, String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        // Runs on the UI thread and passes the string from JavaScript as the code to copy.
        bridge.activity.listener.onCopyCode(this.bridge.activity.webView, message);
    }
}
