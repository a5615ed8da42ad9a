/*
 * Applies a sex change from UserInfoActivity's dialog only after the server accepts it. It stores
 * the code in AppSession and relabels sexView through getSexLabel, so 1 shows 男 and 0 shows 女.
 */
package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class SexUpdateCallback extends ApiCallback {
    final UserInfoActivity activity;
    final int sex;

    SexUpdateCallback(UserInfoActivity activity, int sex) {
        this.activity = activity;
        this.sex = sex;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
    }

    @Override
    public void onSuccess(Response response, JSONObject responseObject, JSONObject data, JSONArray result) {
        // onStart reads this value back through AppSession.getUserSex to label the sex.
        AppSession.setUserSex(sex);
        activity.sexView.setText(activity.getSexLabel(sex));
    }
}
