/*
 * Keeps the shared cart count in line with the server after a clear-cart request. A failure leaves
 * the count unchanged.
 */
package com.syrerix.cx.shopcart;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class ClearCartCallback extends ApiCallback {
    
    ClearCartCallback() {
    }
    
    /**
     * No reaction on failure, so the badge keeps its old value.
     */
    @Override
    public void onFailure(Response response, Throwable throwable) {
    }

    @Override
    public void onSuccess(Response response, JSONObject request, JSONObject data, JSONArray errorArray) {
        ShopcartManager.setCount(JsonUtils.optInt(data, "skuAmount", 0), false);
    }
    
}
