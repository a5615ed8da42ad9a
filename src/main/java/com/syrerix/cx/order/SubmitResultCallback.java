/*
 * Handles the result of the after-sales request. A failure only shows a toast and leaves the
 * screen open. A success sets submitted before calling finish, so finish does not report the exit
 * event.
 */
package com.syrerix.cx.order;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class SubmitResultCallback extends ApiCallback {
    final AfterSalesActivity activity;

    SubmitResultCallback(AfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Throwable e) {
        ToastUtils.showShortToast("提交失败,请检查网络");
    }

    @Override
    public void onSuccess(Response response, JSONObject resultBase, JSONObject result, JSONArray entities) {
        ToastUtils.showShortToast("提交成功!");
        // This must come before finish, which checks the flag.
        activity.submitted = true;
        activity.finish();
    }
}
