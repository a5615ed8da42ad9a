/*
 * Applies a nickname change once the server accepts it. The new name goes to AppSession and to
 * nameView, so both onStart and currentNickname see it, and then the server's point message is
 * shown.
 */
package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class NicknameUpdateCallback extends ApiCallback {
    final UserInfoActivity activity;

    final String nickname;

    NicknameUpdateCallback(UserInfoActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
    }

    @Override
    public void onSuccess(Response response, JSONObject responseObject, JSONObject data, JSONArray result) {
        AppSession.setUserAccountName(nickname);
        activity.nameView.setText(nickname);
        // When data has no point value, the default 修改昵称成功 (nickname changed) is shown instead.
        String errmsg = JsonUtils.optString(data, "point", "修改昵称成功");
        ToastUtils.showShortToast(errmsg);
    }
}
