/*
 * Reloads the cart after a request finishes, whether it succeeded or failed, so the list always
 * reflects the server.
 */
package com.syrerix.cx.shopcart;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class RefreshCartCallback extends ApiCallback {

    final ShopcartFragment fragment;
    
    RefreshCartCallback(ShopcartFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure(Response response, Throwable throwable) {
        // On failure the cart is reloaded too, so local state is replaced by whatever the server
        // now holds.
        fragment.loadCart();
    }

    @Override
    public void onSuccess(Response response, JSONObject request, JSONObject data, JSONArray errorArray) {
        fragment.loadCart();
    }
    
}
