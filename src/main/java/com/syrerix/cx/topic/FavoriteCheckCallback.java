/*
 * Receives the favorite-exists check that TopicDetailActivity sends on resume. It stores the
 * answer in the static TopicDetailActivity.liked flag, which all instances share, and redraws the
 * like button from it.
 */
package com.syrerix.cx.topic;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Favorite check callback.
 */
class FavoriteCheckCallback extends ApiCallback {
    final TopicDetailActivity activity;

    FavoriteCheckCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed request leaves liked unchanged and does not rebind the button.
     */
    @Override
    public void onFailure(Response response, Throwable throwable) {

    }

    @Override
    public void onSuccess(Response response, JSONObject data, JSONObject result, JSONArray list) {
        try {
            // Reads "exist" from the result object, not from data; a missing or non-boolean key
            // resets the flag to false.
            TopicDetailActivity.liked = result.getBoolean("exist");
        } catch (JSONException e) {
            e.printStackTrace();
            TopicDetailActivity.liked = false;
        }
        activity.bindLikeButton();
    }
}
