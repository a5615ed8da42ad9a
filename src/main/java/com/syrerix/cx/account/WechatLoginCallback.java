/*
 * Finishes a WeChat sign-in request: failure closes any progress dialog, clears loggingIn and
 * finishes the page; success toasts and hands the result object to handleLoginResponse with code
 * 2, like the QQ and Weibo callbacks with their own codes.
 */
package com.syrerix.cx.account;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class WechatLoginCallback extends ApiCallback {
    final ThirdpartyLoginActivity activity;

    WechatLoginCallback(ThirdpartyLoginActivity activity) {
        this.activity = activity;
    }

    @Override public void onFailure(Response response, Throwable throwable) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.loggingIn = false;
        activity.finish();
    }

    @Override public void onSuccess(Response response, JSONObject jsonObject,
        JSONObject resultJsonObject, JSONArray resultJsonArray) {
        ToastUtils.showShortToast("微信登录成功");
        activity.handleLoginResponse(resultJsonObject, 2);
    }
}
