/*
 * After the server accepts the choice, stores the sex locally, opens MainActivity with CLEAR_TOP
 * through navigateTo, and closes SelectSexActivity. Because the value is saved only here,
 * isSexNotSet stays true until the server has it.
 */
package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class SexSelectCallback extends ApiCallback {
    final SelectSexActivity activity;
    final int sex;

    SexSelectCallback(SelectSexActivity activity, int sex) {
        this.activity = activity;
        this.sex = sex;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
    }

    @Override
    public void onSuccess(Response response, JSONObject responseObject, JSONObject data, JSONArray result) {
        activity.saveSex(sex);
        activity.navigateTo(MainActivity.class);
        activity.finish();
    }
}
