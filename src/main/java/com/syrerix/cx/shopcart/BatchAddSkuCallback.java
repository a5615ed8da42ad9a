/*
 * Handles the reply to the batch add request from ShopcartManager.addSkus: it updates the shared
 * cart count without animation, then opens the cart screen from the given activity.
 */
package com.syrerix.cx.shopcart;

import android.app.Activity;

import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class BatchAddSkuCallback extends ApiCallback {

    final boolean tip;
    final Activity activity;

    BatchAddSkuCallback(boolean tip, Activity activity) {
        this.tip = tip;
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
        // Unlike the success path, the failure toast is shown whatever tip says.
        ToastUtils.showShortToast("\u6279\u91cf\u6dfb\u52a0\u8d2d\u7269\u888b\u5931\u8d25");
    }

    @Override
    public void onSuccess(Response response, JSONObject request, JSONObject data, JSONArray errorArray) {
        if (tip) {
            ToastUtils.showShortToast("\u6279\u91cf\u6dfb\u52a0\u8d2d\u7269\u888b\u6210\u529f");
        }
        ShopcartManager.setCount(JsonUtils.optInt(data, "skuAmount", 0), false);
        // Runs after setCount, so listeners already hold the new size when the cart screen starts.
        ShopcartManager.openShopcart(activity);
    }

}
