/*
 * Reports the outcome of sending feedback with a toast.
 */
package com.syrerix.cx.personal;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class FeedbackCallback extends ApiCallback {
    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * Every failure, whatever its cause, gets the same network-check toast and leaves the feedback
     * screen open.
     */
    @Override
    public void onFailure(Response response, Throwable throwable) {
        ToastUtils.showShortToast("提交失败,请检查网络");
    }

    /**
     * Success closes the feedback activity without reading the response body.
     */
    @Override
    public void onSuccess(Response response, JSONObject json, JSONObject data, JSONArray array) {
        ToastUtils.showShortToast("提交成功,谢谢您的反馈!");
        activity.finish();
    }

}
