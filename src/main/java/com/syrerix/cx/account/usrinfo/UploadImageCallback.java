/*
 * Receives the result of the avatar upload started by uploadAvatar, which passes true so the base
 * ResponseCallback can show a progress bar. Errors and progress are only logged. A successful
 * response is read as JSON, and its data.point message, if present, is shown.
 */
package com.syrerix.cx.account.usrinfo;

import android.text.TextUtils;

import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

class UploadImageCallback extends ResponseCallback {
    final UserInfoActivity activity;

    UploadImageCallback(UserInfoActivity activity, boolean showProgressBar) {
        super(showProgressBar);
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to String, so any other type throws ClassCastException here.
        handleUploadResponse((String)response);
    }

    @Override
    public void onError(Request request, HttpError error) {
        JLog.warn("msg" + error.getErrorMessage());
    }

    @Override
    public void inProgress(float percent) {
        super.inProgress(percent);
        JLog.warn("img" + percent);
    }

    public void handleUploadResponse(String response) {
        JLog.warn("response" + response);

        String errmsg = null;
        JSONObject data = JsonUtils.optJsonObject(JsonUtils.parseJsonObject(response), "data");
        errmsg = JsonUtils.optString(data, "point", (String) null);
        // No toast appears when point is absent or empty. Either way, the avatar preview set
        // before the upload stays.
        if (!TextUtils.isEmpty(errmsg)) {
            ToastUtils.showShortToast(errmsg);
        }
    }

}
