package com.syrerix.cx.personal.duiba;

class PageLoadedRunnable implements Runnable {

    final CreditActivity activity;

    PageLoadedRunnable(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Requires activity.listener to be non-null when this runs, and reports the page load as
        // onLoginRequired.
        activity.listener.onLoginRequired(activity.webView, activity.webView.getUrl());
    }

}
