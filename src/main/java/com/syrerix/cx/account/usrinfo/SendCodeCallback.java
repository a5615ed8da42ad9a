/*
 * Reacts to the SMS-code request sent by requestSmsCode. On failure it re-enables the get-code
 * button so the user can retry. On success it shows 验证码已发送 (code sent), starts the countdown that
 * keeps the button disabled until it ends, and moves focus to the code field.
 */
package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class SendCodeCallback extends ApiCallback {
    final BindPhoneActivity activity;

    SendCodeCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
        activity.getCodeButton.setEnabled(true);
    }

    @Override
    public void onSuccess(Response response, JSONObject responseObject, JSONObject data, JSONArray result) {
        ToastUtils.showShortToast("验证码已发送");
        activity.startCountdown();
        activity.codeEdit.requestFocus();
    }
}
