/*
 * Handles the reply to a cart edit. On success it updates the shared count and reloads the cart;
 * on failure it only hides loading.
 */
package com.syrerix.cx.shopcart;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class UpdateCartCallback extends ApiCallback {

    final ShopcartFragment fragment;
    
    UpdateCartCallback(ShopcartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
        // A failed edit does not reload, so the list keeps its current state.
        fragment.hideLoading();
    }

    @Override
    public void onSuccess(Response response, JSONObject request, JSONObject data, JSONArray errorArray) {
        // The count is updated before reloading, so the badge changes before the new list arrives.
        ShopcartManager.setCount(JsonUtils.optInt(data, "skuAmount", 0), false);
        fragment.loadCart();
    }
    
}
