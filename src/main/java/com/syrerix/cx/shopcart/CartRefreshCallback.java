/*
 * Once a cart refresh request finishes, on failure as well as success, asks the adapter's fragment
 * to load the cart again, so the list is fetched anew from the server either way.
 */
package com.syrerix.cx.shopcart;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class CartRefreshCallback extends ApiCallback {

    final ShopcartAdapter cartAdapter;

    CartRefreshCallback(ShopcartAdapter cartAdapter) {
        this.cartAdapter = cartAdapter;
    }

    @Override
    public void onFailure(Response response, Throwable t) {
        cartAdapter.fragment.loadCart();
    }

    @Override
    public void onSuccess(Response response, JSONObject root, JSONObject result, JSONArray dataArray) {
        cartAdapter.fragment.loadCart();
    }
}
