/*
 * Handles the server reply to adding a pending favorite SKU. On success it marks that SKU as
 * favored in the shared CollectionFragment cache. On success or failure it notifies the optional
 * callback through onResult, so the caller hears back either way.
 */
package com.syrerix.cx.collection;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class AddFavoriteCallback extends ApiCallback {

    final CollectionFragment.FavoriteCallback callback;
    final long skuId;

    AddFavoriteCallback(CollectionFragment.FavoriteCallback callback, long skuId) {
        this.callback = callback;
        this.skuId = skuId;
    }

    @Override
    public void onFailure(Response response, Throwable e) {
        // Ignore the error
        if (callback != null) {
            callback.onResult();
        }
    }

    @Override
    public void onSuccess(Response response, JSONObject responseJson, JSONObject result, JSONArray rawResult) {
        CollectionFragment.cacheFavorite(skuId, true);
        if (callback != null) {
            callback.onResult();
        }
    }
}
