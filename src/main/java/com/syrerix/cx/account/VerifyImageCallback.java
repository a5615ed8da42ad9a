/*
 * Handles a reply that refreshes LoginActivity's verification image. When checktoken is true and
 * an img url is present, the activity is told to show that image. A true flag with no url gives a
 * toast, and a false or missing flag leaves the screen unchanged.
 */
package com.syrerix.cx.account;

import android.text.TextUtils;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class VerifyImageCallback extends ApiCallback {

  final LoginActivity loginActivity;

  VerifyImageCallback(LoginActivity activity) {
    loginActivity = activity;
  }

  @Override public void onFailure(Response response, Throwable exception) {

  }

  @Override public void onSuccess(Response response, JSONObject object, JSONObject result,
                                  JSONArray products) {
    boolean showVerify = JsonUtils.optBoolean(result, "checktoken", false);
    if (showVerify) {
      String verifyCodeUrl = JsonUtils.optString(result, "img", null);
      if (TextUtils.isEmpty(verifyCodeUrl)) {
        ToastUtils.showShortToast("获取验证码失败，请重试");
      } else {
        loginActivity.showVerifyCodeImage(verifyCodeUrl);
      }
    }
  }
}
