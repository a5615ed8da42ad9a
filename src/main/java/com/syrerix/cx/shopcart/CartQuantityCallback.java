/*
 * Handles the reply to a cart quantity change: success or failure reloads the cart through the
 * adapter's fragment, and success also passes the reply's skuAmount, or 0 when absent, to
 * ShopcartManager.setCount.
 */
package com.syrerix.cx.shopcart;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** 变更商品数量 */
class CartQuantityCallback extends ApiCallback {

    final ShopcartAdapter cartAdapter;

    CartQuantityCallback(ShopcartAdapter cartAdapter) {
        this.cartAdapter = cartAdapter;
    }

    @Override
    public void onFailure(Response response, Throwable t) {
        cartAdapter.fragment.loadCart();
    }

    @Override
    public void onSuccess(Response response, JSONObject root, JSONObject result, JSONArray dataArray) {
        cartAdapter.fragment.loadCart();
        ShopcartManager.setCount(JsonUtils.optInt(result, "skuAmount", 0), false);
    }

}
