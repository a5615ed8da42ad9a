/*
 * Handles the reply to the base-info request sent by UserInfoActivity.loadBaseInfo. The response's
 * data object goes to applyBaseInfo, which fills the profile views; if the request fails, the
 * views keep the values onStart set.
 */
package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class BaseInfoCallback extends ApiCallback {
    final UserInfoActivity activity;

    BaseInfoCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {

    }

    @Override
    public void onSuccess(Response response, JSONObject responseObject, JSONObject data, JSONArray result) {
        activity.applyBaseInfo(data);
    }
}
