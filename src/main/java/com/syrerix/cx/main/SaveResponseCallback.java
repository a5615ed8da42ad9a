package com.syrerix.cx.main;

import com.squareup.okhttp.Request;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;

/**
 * Saves the response text under the given id and key. Errors are ignored.
 */
class SaveResponseCallback extends ResponseCallback {

    final MainActivity activity;
    final long id;
    final String cacheKey;

    SaveResponseCallback(MainActivity outer, long cid, String key) {
        activity = outer;
        id = cid;
        cacheKey = key;
    }

    @Override
    public void onResponse(Object response) {
        saveResponse((String) response);
    }

    @Override
    public void onError(Request request, HttpError error) {

    }

    public void saveResponse(String response) {
        AppSession.saveAdvert(response, id, cacheKey);
    }
}
