/*
 * Handles the send-code request from the register page: success starts the countdown, whose
 * CountdownTask re-enables the button at zero; failure re-enables the send button at once so the
 * user can retry.
 */
package com.syrerix.cx.account;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class RegisterCallback extends ApiCallback {
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override public void onFailure(Response response, Throwable throwable) {
        activity.sendSmsButton.setEnabled(true);
    }

    @Override public void onSuccess(Response response, JSONObject jsonObject,
        JSONObject resultJsonObject, JSONArray resultJsonArray) {
        activity.startCountdown();
    }
}
