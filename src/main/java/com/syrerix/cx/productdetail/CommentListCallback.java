/*
 * Feeds pages of comments to ProductCommentActivity, setting its loading flag for the length of
 * each request so onLoadMore skips while one is running. onParse extracts the "comments" array,
 * and handleComments either ends paging or grows the list.
 */
package com.syrerix.cx.productdetail;

import com.syrerix.cx.bean.CommentInfo;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CommentListCallback extends ResponseCallback<List<CommentInfo>> {
    final ProductCommentActivity activity;

    CommentListCallback(final ProductCommentActivity productCommentActivity) {
        activity = productCommentActivity;
    }

    @Override
    public void onResponse(List<CommentInfo> response) {
        List<CommentInfo> comments = response;
        handleComments(comments);
    }

    @Override
    public void onBefore(Request request) {
        activity.loading = true;
    }

    @Override
    public void onAfter() {
        activity.loading = false;
    }

    @Override
    public Object onParse(String response) {
        JSONObject jo = null;
        List<CommentInfo> comments = null;
        try {
            jo = new JSONObject(response);
            // mType, inherited from ResponseCallback, names the element type; a JSON error leaves
            // the result null.
            comments = JsonUtils.fromJsonType(jo.getString("comments"), mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comments;
    }

    /**
     * 显示评论
     *
     * @param comments
     */
    public void handleComments(List<CommentInfo> comments) {
        // With pageSize 20, a page of 12 or a null result sets noMore and drops the footer; only a
        // full page of 20 keeps paging open.
        if (comments == null || comments.size() != activity.pageSize) {
            activity.noMore = true;
            activity.commentList.removeFooter();
        }
        if (comments != null && comments.size() > 0) {
            // The first non-empty page creates and installs the adapter; later pages are appended
            // to it.
            if (activity.commentList.getAdapter() == null) {
                activity.adapter = new ProductCommentActivity.CommentAdapter();
                activity.commentList.setAdapter(activity.adapter);
                activity.adapter.setComments(comments);
            } else {
                activity.adapter.appendComments(comments);
            }
        }
    }
}
