/*
 * Receives the response to the request that tells the order system a payment succeeded;
 * PayWebviewActivity sends that request and holds this callback's activity reference.
 */
package com.syrerix.cx.pay;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知订单系统回调
 */
class PayNotifyCallback extends ApiCallback {

    final PayWebviewActivity activity;

    PayNotifyCallback(PayWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response response, JSONObject json, JSONObject data, JSONArray list) {
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
    }
}
