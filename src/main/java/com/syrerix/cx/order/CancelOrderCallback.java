/*
 * Handles the server reply to an order cancellation. When the top-level "success" flag is true, it
 * shows a toast, reports RESULT_OK to the caller and closes the order detail screen.
 */
package com.syrerix.cx.order;

import android.app.Activity;

import com.squareup.okhttp.Response;

import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class CancelOrderCallback extends ApiCallback {
    final CancelOrderConfirmListener parent;

    CancelOrderCallback(CancelOrderConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {

    }

    @Override
    public void onSuccess(Response response, JSONObject rawJson, JSONObject data, JSONArray errors) {
        // A missing "success" key counts as false, so in that case this method does nothing and
        // the screen stays open.
        if (JsonUtils.optBoolean(rawJson, "success", false)) {
            ToastUtils.showShortToast("订单取消成功");
            parent.activity.setResult(Activity.RESULT_OK);
            parent.activity.finish();
        }
    }
}
