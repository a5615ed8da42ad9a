/*
 * After a remove-from-cart request, whether it succeeded or failed, asks the adapter's fragment to
 * reload the cart, so the list is fetched again from the server either way.
 */
package com.syrerix.cx.shopcart;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class CartRemoveCallback extends ApiCallback {

    final ShopcartAdapter cartAdapter;

    CartRemoveCallback(ShopcartAdapter cartAdapter) {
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
