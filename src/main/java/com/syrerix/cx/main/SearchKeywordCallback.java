/*
 * Refreshes hot keywords from the keyword reply. The data is saved and redrawn only when it is
 * non-null and its string form differs from the cache, so an identical reply causes no redraw.
 * Failures are ignored and the cached keywords stay on screen.
 */
package com.syrerix.cx.main;

import com.squareup.okhttp.Response;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchKeywordCallback extends ApiCallback {

    final SearchActivity activity;

    SearchKeywordCallback(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
    }

    @Override
    public void onSuccess(Response response, JSONObject object, JSONObject data, JSONArray result) {
        JSONObject cached = AppSession.getHotSearch();
        if (data != null)
            if (cached == null || !data.toString().equals(cached.toString())) {
                AppSession.saveHotSearch(data);
                activity.showHotKeywords(data);
            }
    }
}
