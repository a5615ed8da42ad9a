package com.syrerix.cx.main;

import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiCallback;

/**
 * Stores the search list. Failures are ignored.
 */
class LauncherConfigCallback extends ApiCallback {

    final LauncherActivity activity;

    LauncherConfigCallback(LauncherActivity outer) {
        activity = outer;
    }

    @Override
    public void onFailure(Response response, Throwable t) {
    }

    @Override
    public void onSuccess(Response response, JSONObject extra, JSONObject data, JSONArray result) {
        AppSession.saveAppKeyValueList(result);
        // Cleared after saving so that later lookups read the new data.
        RemoteStringCache.clearCache();
    }
}
