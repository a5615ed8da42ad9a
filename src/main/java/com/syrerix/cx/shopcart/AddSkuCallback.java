/*
 * Handles the reply to a single add-to-cart request sent by ShopcartManager.addSku, showing a
 * short toast for either outcome only when tip is set, and on success pushing the cart size from
 * the reply to the shared count.
 */
package com.syrerix.cx.shopcart;

import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class AddSkuCallback extends ApiCallback {

    final boolean tip;
    final boolean anim;
    
    AddSkuCallback(boolean tip, boolean anim) {
        this.tip = tip;
        this.anim = anim;
    }
    
    @Override
    public void onFailure(Response response, Throwable throwable) {
        if (tip) {
            ToastUtils.showShortToast("\u6dfb\u52a0\u8d2d\u7269\u888b\u5931\u8d25");
        }
    }

    @Override
    public void onSuccess(Response response, JSONObject request, JSONObject data, JSONArray errorArray) {
        if (tip) {
            ToastUtils.showShortToast("\u6dfb\u52a0\u8d2d\u7269\u888b\u6210\u529f");
        }
        // skuAmount defaults to 0 when absent, which clears the badge; anim is passed through
        // unchanged so listeners can decide whether to animate.
        ShopcartManager.setCount(JsonUtils.optInt(data, "skuAmount", 0), anim);
    }
    
}
