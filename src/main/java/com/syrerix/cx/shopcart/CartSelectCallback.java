/*
 * Follows a request that changes an item's selected state; on success and on failure alike, the
 * adapter's fragment reloads the cart, so the selection shown comes from a fresh fetch.
 */
package com.syrerix.cx.shopcart;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** 修改商品selected状态 */
class CartSelectCallback extends ApiCallback{

    final ShopcartAdapter cartAdapter;

    CartSelectCallback(ShopcartAdapter cartAdapter) {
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
