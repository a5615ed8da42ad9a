package com.syrerix.cx.account.jd;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.syrerix.cx.account.LoginHelper;

/**
 * Handles the server response to loginWithWskey. Success stores the session and leaves through
 * LoginHelper. A failure changes nothing on screen; loading was already cleared in LoginListener.
 */
class LoginResponseCallback extends ApiCallback {
    final JDLoginActivity activity;

    LoginResponseCallback(JDLoginActivity jdLoginActivity) {
        activity = jdLoginActivity;
    }

    @Override
    public void onSuccess(Response response, JSONObject msg, JSONObject data, JSONArray result) {
        ToastUtils.showShortToast("京东登录成功");
        AppSession.handleLoginResponse(data,"",5);
        LoginHelper.finishAfterBindPhone(activity);
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {

    }
}
