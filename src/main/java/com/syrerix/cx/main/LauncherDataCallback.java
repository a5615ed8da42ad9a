package com.syrerix.cx.main;

import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;

class LauncherDataCallback extends ApiCallback {

    final LauncherActivity activity;

    LauncherDataCallback(LauncherActivity outer) {
        activity = outer;
    }

    @Override
    public void onFailure(Response response, Throwable t) {
    }

    @Override
    public void onSuccess(Response response, JSONObject extra, JSONObject data, JSONArray result) {

        // A null or empty result leaves the previously saved banners in place instead of
        // overwriting them.
        if (result != null && result.length() > 0) {
            AppSession.saveBannerList(result);
        }

    }
}
