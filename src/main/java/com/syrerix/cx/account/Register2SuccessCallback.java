/*
 * Completes registration after the password step: on success it stores the login from the result
 * object with the activity's phone number, reports the registration to TalkingData with the jvid,
 * and returns RESULT_OK.
 */
package com.syrerix.cx.account;

import android.app.Activity;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONArray;
import org.json.JSONObject;

class Register2SuccessCallback extends ApiCallback {
    final Register2PasswordActivity activity;

    Register2SuccessCallback(Register2PasswordActivity activity) {
        this.activity = activity;
    }

    @Override public void onFailure(Response response, Throwable throwable) {}

    @Override public void onSuccess(Response response, JSONObject jsonObject,
        JSONObject resultJsonObject, JSONArray resultJsonArray) {
        ToastUtils.showShortToast("注册完成！");
        AppSession.handleLoginResponse(resultJsonObject, activity.phoneNumber, 1);
        // getJvid is read only once handleLoginResponse has processed the new login.
        TalkingDataAppCpa.onRegister(AppSession.getJvid());
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
