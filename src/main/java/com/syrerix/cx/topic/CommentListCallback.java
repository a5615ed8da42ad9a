/*
 * Loads one page of topic comments into the detail activity. onParse takes the "comments" field
 * out of the JSON reply and converts it to the list type, and onResponse passes that list to
 * renderComments. onBefore and onAfter set and clear the activity's topicLoaded flag around the
 * request. renderComments uses the activity's pageNum and pageSize to decide whether to clear the
 * container and whether more pages remain.
 */
package com.syrerix.cx.topic;

import com.syrerix.cx.bean.CommentInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CommentListCallback extends ResponseCallback<List<CommentInfo>> {

    final TopicDetailActivity activity;

    CommentListCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<CommentInfo> data) {
        List<CommentInfo> list = data;
        renderComments(list);
    }

    @Override
    public void onError(Request request, HttpError err) {

    }

    @Override
    public void onBefore(Request request) {
        activity.topicLoaded = true;
    }

    @Override
    public void onAfter() {
        activity.topicLoaded = false;
    }

    @Override
    public Object onParse(String responseString) {
        // If the reply is malformed or lacks "comments", the exception is printed and null is
        // returned, which renderComments treats as the last page.
        Object data = null;
        try {
            JSONObject response = new JSONObject(responseString);
            String comments = response.getString("comments");
            data = JsonUtils.fromJsonType(comments, mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void renderComments(List<CommentInfo> comments) {
        if (activity.pageNum == 1) {
            activity.commentsContainer.removeAllViews();
        } else {
            //Remove loading view or no more view
            activity.commentsContainer.removeViewAt(activity.commentsContainer.getChildCount()
                    - 1);
        }
        //Judge if show loading view
        if (comments == null || comments.size() < activity.pageSize) {
            // A short page, for example 7 items with pageSize 10, or a null list marks the end;
            // any items it has are still shown.
            activity.noMoreComments = true;
            if (comments != null) {
                activity.showComments(comments);
            }
        } else {
            activity.showComments(comments);
        }
    }
}
