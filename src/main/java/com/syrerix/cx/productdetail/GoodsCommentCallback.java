/*
 * Fetches comments for the detail screen and keeps only the first one as the activity's comment
 * summary. onParse reads the "comments" array with the inherited mType, and a JSON error makes it
 * return null.
 */
package com.syrerix.cx.productdetail;

import com.syrerix.cx.bean.CommentInfo;
import com.syrerix.cx.utils.ListUtils;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.net.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsCommentCallback extends ResponseCallback<List<CommentInfo>> {
    final GoodsDetailActivity activity;

    GoodsCommentCallback(final GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public void onResponse(List<CommentInfo> response) {
        List<CommentInfo> comments = response;
        handleComments(comments);
    }

    @Override
    public Object onParse(String response) {
        JSONObject jo = null;
        List<CommentInfo> comments = null;
        try {
            jo = new JSONObject(response);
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
        // A null or empty list leaves any earlier activity.comment in place; otherwise entry 0
        // replaces it and the rest are discarded.
        if (!ListUtils.isEmpty(comments)) {
            activity.comment = comments.get(0);
        }
    }
}
