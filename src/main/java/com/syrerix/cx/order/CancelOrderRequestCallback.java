/*
 * Handles the reply to a cancellation request made from the detail screen. On a true "success"
 * flag it shows a toast, raises shouldSetResult and reloads the order detail instead of closing
 * the screen.
 */
package com.syrerix.cx.order;

import com.squareup.okhttp.Response;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.ui.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class CancelOrderRequestCallback extends ApiCallback {
    final CancelOrderRequestListener parent;

    CancelOrderRequestCallback(CancelOrderRequestListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {

    }

    @Override
    public void onSuccess(Response response, JSONObject rawJson, JSONObject data, JSONArray errors) {
        // A missing "success" key counts as false, leaving the screen unchanged.
        if (JsonUtils.optBoolean(rawJson, "success", false)) {
            ToastUtils.showShortToast("取消订单申请已提交");
            parent.activity.shouldSetResult = true;
            parent.activity.loadDetail();
        }
    }
}
