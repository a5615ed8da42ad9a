/*
 * Bridge object whose @JavascriptInterface methods a WebView page can call from JavaScript.
 * call_api forwards a page request through HttpClient and sends the response to a JsApiCallback
 * that holds the page's callback name. toast and log pass messages on. fatal_error_callback logs
 * the error and re-runs the page's AppH5Init with the stored session id and fresh init data.
 */
package com.syrerix.cx.utils.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syrerix.cx.MyApplication;
import com.syrerix.cx.utils.AppUtils;
import com.syrerix.cx.utils.LogUtils;
import com.syrerix.cx.utils.http.ApiRequest;
import com.syrerix.cx.utils.http.HttpClient;

/**
 * 提供给 H5 页面调用的 JavaScript 接口
 */
final class JavaScriptInterfaceMeishiapp {

    private final Activity activity;

    final WebView webView;

    private final long sessionId;

    public JavaScriptInterfaceMeishiapp(Activity activity, WebView webView, long sessionId) {
        this.activity = activity;
        this.webView = webView;
        this.sessionId = sessionId;
    }

    @JavascriptInterface
    public void call_api(String requestApi, String callback) {
        if (!TextUtils.isEmpty(requestApi)) {
            StringBuilder requestBuilder = new StringBuilder();
            requestBuilder.append(requestApi);
            // Appends the location parameter with "&" when a query already exists, else with "?".
            // For example, "list?p=1" becomes "list?p=1&loc=..." and "list" becomes
            // "list?loc=...".
            requestBuilder.append(requestApi.contains("?") ? "&" : "?");
            requestBuilder.append("loc=").append(MyApplication.getInstance().getLocation());
            requestApi = requestBuilder.toString();
            // Absolute http or https URLs use the two-argument ApiRequest; anything else is passed
            // with the extra true flag.
            ApiRequest request = requestApi.startsWith("http://") || requestApi.startsWith("https://")
                    ? new ApiRequest(activity, requestApi)
                    : new ApiRequest(activity, requestApi, true);

            HttpClient.execute(request, new JsApiCallback(this, true, callback));
        }
    }

    @JavascriptInterface
    public void toast(String message) {
        ToastUtils.show(message);
    }

    @JavascriptInterface
    public void log(String msg) {
        LogUtils.debug(msg);
    }

    @JavascriptInterface
    public void fatal_error_callback(String msg) {
        LogUtils.debug("H5 fatal error : " + msg);
        //refresh web view
        webView.loadUrl("javascript:AppH5Init(" + sessionId + "," + AppUtils.getH5InitData() + ")");
    }

}
