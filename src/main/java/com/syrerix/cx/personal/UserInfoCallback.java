package com.syrerix.cx.personal;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes the user-info response body to the fragment for binding.
 */
class UserInfoCallback extends ApiCallback {

    final PersonalFragment fragment;

    UserInfoCallback(PersonalFragment _fragment) {
        this.fragment = _fragment;
    }

    /**
     * Failures are ignored, so the fragment keeps whatever it already shows.
     */
    @Override
    public void onFailure(Response response, Throwable error) {

    }

    @Override
    public void onSuccess(Response response, JSONObject header, JSONObject body, JSONArray indicator) {
           fragment.bindUserInfo(body);
    }

}
