/*
 * Handles the view-mode comment request: onParse maps the first entry of the reply's comments
 * array to a CommentInfo, onResponse passes it to showComment, and onError closes the screen.
 */
package com.syrerix.cx.comment;

import com.syrerix.cx.bean.CommentInfo;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentInfoCallback extends ResponseCallback {
    final CommentDetailActivity activity;

    CommentInfoCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        showCommentInfo((CommentInfo) data);
    }

    @Override
    public void onError(Request request, HttpError error) {
        activity.finish();
    }

    /**
     * Any JSON failure, such as a missing comments key or an empty array, is logged and yields
     * null, which showComment handles by finishing.
     */
    @Override
    public Object onParse(String response) {
        CommentInfo commentInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("comments");
            commentInfo = JsonUtils.fromJson(array.getString(0), CommentInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentInfo;
    }

    public void showCommentInfo(CommentInfo info) {
        activity.showComment(info);
    }
}
