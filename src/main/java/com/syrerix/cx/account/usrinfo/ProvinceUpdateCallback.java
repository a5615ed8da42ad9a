/*
 * Saves a province change after the server accepts it. updateProvince passes the province name as
 * nickname and the province id as sex. These are stored through setUserProvinceName and
 * setUserProvince, and updateProvince reads them back next time to skip requests that change
 * nothing.
 */
package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class ProvinceUpdateCallback extends ApiCallback {
    final UserInfoActivity activity;
    final String nickname;

    final int sex;

    ProvinceUpdateCallback(UserInfoActivity activity, String nickname, int sex) {
        this.activity = activity;
        this.nickname = nickname;
        this.sex = sex;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {

    }

    @Override
    public void onSuccess(Response response, JSONObject responseObject, JSONObject data, JSONArray result) {
        AppSession.setUserProvinceName(nickname);
        AppSession.setUserProvince(sex);
    }
}
