/*
 * Loads the product's HTML description into the activity's WebView as UTF-8 text/html, with a
 * fixed base URL so relative links and images resolve against that host.
 */
package com.syrerix.cx.productdetail;

class HtmlLoadRunnable implements Runnable {
    final GoodsDetailActivity activity;
    final String html;

    HtmlLoadRunnable(final GoodsDetailActivity goodsDetailActivity, final String desc) {
        activity = goodsDetailActivity;
        html = desc;
    }

    @Override
    public void run() {
        activity.webView.loadDataWithBaseURL("http://app.shop.example", html, "text/html", "utf-8", null);
    }
}
