/*
 * Finishes the set-password request: on success it toasts, clears the stored login state, returns
 * RESULT_OK and sends the user to a login page that cannot be cancelled; failure is ignored here.
 */
package com.syrerix.cx.account;

import android.app.Activity;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class PasswordSetCallback extends ApiCallback {
    final Register2PasswordActivity activity;

    PasswordSetCallback(Register2PasswordActivity activity) {
        this.activity = activity;
    }

    @Override public void onFailure(Response response, Throwable throwable) {}

    @Override public void onSuccess(Response response, JSONObject jsonObject,
        JSONObject resultJsonObject, JSONArray resultJsonArray) {
        ToastUtils.showShortToast("密码设置成功！");
        AppSession.clearLoginState(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // Passing false makes the new login page non-cancelable.
        LoginHelper.startLoginAndFinish(activity, false);
    }
}
