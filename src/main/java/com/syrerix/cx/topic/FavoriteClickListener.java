/*
 * Toggles the topic's favorite state on the server once the user is logged in, then hands the
 * reply to FavoriteResponseHandler, which flips the shared liked flag and redraws the button.
 */
package com.syrerix.cx.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;

/**
 * 收藏点击事件
 */
class FavoriteClickListener implements View.OnClickListener {

    final TopicDetailActivity activity;

    FavoriteClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Context context = activity == null ? AppSession.getAppContext() : activity;
        // The request is sent only when requireLogin returns true.
        if (LoginHelper.requireLogin(context, (Bundle) null)) {
            // The path ends in "cancel" while the topic is liked and in "add" otherwise. liked is
            // static, so every TopicDetailActivity shares it.
            String requestPath = AppSession.getServerHost() +
                    "/favorite/" + (TopicDetailActivity.liked ? "cancel" : "add") +
                    "?type=1&id=" + activity.activityId;
            ApiRequest request = new ApiRequest(activity, requestPath);
            NetworkClient.sendRequest(request, new FavoriteResponseHandler(this));
        }
    }

}
