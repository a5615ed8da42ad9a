/*
 * Handles the favorite add or cancel reply. If the "success" field is true, it shows a toast and
 * flips the static liked flag; otherwise it shows a failure toast. In both cases the like button
 * is rebound.
 */
package com.syrerix.cx.topic;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class FavoriteResponseHandler extends ApiCallback {

    final FavoriteClickListener owner;

    FavoriteResponseHandler(FavoriteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response response, JSONObject root, JSONObject data, JSONArray array) {
        // A missing or non-boolean "success" field is caught and counts as failure.
        boolean success = false;
        try {
            success = root.getBoolean("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (success) {
            // The message is picked before the flip, so it names the action just taken.
            ToastUtils.showShortToast(TopicDetailActivity.liked ? "取消收藏成功" : "收藏成功");
            TopicDetailActivity.liked = !TopicDetailActivity.liked;
        } else {
            ToastUtils.showShortToast("操作失败");
        }
        owner.activity.bindLikeButton();
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {

    }
}
