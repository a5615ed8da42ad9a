/*
 * Handles the reply to submitComment. On success it shows the reply's point text as a toast, or a
 * fixed default message when that field is absent, then hides the loading dialog and closes the
 * screen. On error it shows the error and only hides the dialog, so the form stays open for
 * another try.
 */
package com.syrerix.cx.comment;

import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

class AddCommentCallback extends ResponseCallback {
    final CommentDetailActivity activity;

    AddCommentCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        onAddSuccess((String) data);
    }

    @Override
    public void onError(Request request, HttpError error) {
        error.showMessage(activity);
        activity.dismissLoading();
    }


    public void onAddSuccess(String response) {
        JSONObject jsonObject = JsonUtils.parseJsonObject(response);

        ToastUtils.showShortToast(JsonUtils.optString(jsonObject, "point", "添加评论成功"));
        activity.dismissLoading();
        activity.finish();
    }
}
