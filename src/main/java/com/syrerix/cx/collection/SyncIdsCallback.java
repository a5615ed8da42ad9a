/*
 * Receives the id-only favorites list that CollectionFragment.syncPendingFavorite requests after
 * clearing the cache. It refills the shared cache by marking each returned id as favored. The
 * optional callback's onSynced runs after success or failure, so the caller learns when the reload
 * has ended.
 */
package com.syrerix.cx.collection;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SyncIdsCallback extends ApiCallback {

    final CollectionFragment.FavoriteCallback callback;

    /**
     * Create a new instance
     *
     * @param callback an Optional callback to notify after sync is completed
     */
    SyncIdsCallback(CollectionFragment.FavoriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Response response, Throwable e) {
        if (callback != null) {
            callback.onSynced();
        }
    }

    @Override
    public void onSuccess(Response response, JSONObject responseJson, JSONObject result, JSONArray rawResult) {
        // A null result or a count of 0 adds nothing to the cache, and onSynced still runs.
        if (result != null) {
            int count = JsonUtils.optInt(result, "count", 0);
            if (count > 0) {
                JSONArray ids = JsonUtils.optJsonArray(result, "ids");
                if (ids != null) {
                    for (int j = 0; j < ids.length(); j++) {
                        try {
                            // Each element is cast to int. An element that cannot be read throws
                            // JSONException, which is logged and skipped, so the remaining ids are
                            // still cached.
                            int id = (int) ids.get(j);
                            CollectionFragment.cacheFavorite(id, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        if (callback != null) {
            callback.onSynced();
        }
    }
}
