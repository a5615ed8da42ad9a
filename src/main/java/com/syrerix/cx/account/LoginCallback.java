/*
 * Handles a request made from the register page with a phone number and code: on success both
 * values go on to the activity's password-registration step, and failure is ignored here.
 */
package com.syrerix.cx.account;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginCallback extends ApiCallback {
    final RegisterActivity activity;
    final String phone;
    final String code;

    LoginCallback(RegisterActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override public void onFailure(Response response, Throwable throwable) {}

    @Override public void onSuccess(Response response, JSONObject jsonObject,
        JSONObject resultJsonObject, JSONArray resultJsonArray) {
        activity.goToPasswordRegister(phone, code);
    }
}
