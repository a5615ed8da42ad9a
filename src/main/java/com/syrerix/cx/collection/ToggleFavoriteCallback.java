package com.syrerix.cx.collection;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the logged-in toggle request. A failure notifies nobody and leaves the cache unchanged.
 */
final class ToggleFavoriteCallback extends ApiCallback {

    final CollectionFragment.FavoriteCallback callback;
    final long skuId;

    /**
     * true denotes add favorite
     */
    final boolean favored;

    ToggleFavoriteCallback(CollectionFragment.FavoriteCallback callback, long skuId, boolean favored) {
        this.callback = callback;
        this.skuId = skuId;
        this.favored = favored;
    }

    @Override
    public void onFailure(Response response, Throwable e) {
        // Failures are ignored
    }

    @Override
    public void onSuccess(Response response, JSONObject responseJson, JSONObject result, JSONArray rawResult) {
        // The cache is updated before the callback runs, so onResult reads the new state.
        CollectionFragment.cacheFavorite(skuId, favored);

        if (callback != null) {
            callback.onResult();
        }
    }
}
