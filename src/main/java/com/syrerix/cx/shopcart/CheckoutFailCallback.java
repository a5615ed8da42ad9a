/*
 * Handles the reply to a checkout-fix request. It hides the loading state, reloads the cart, and
 * asks through a dialog whether to check out again. The two dialog listeners read the stored
 * dialog back to dismiss it.
 */
package com.syrerix.cx.shopcart;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class CheckoutFailCallback extends ApiCallback {

    final ShopcartFragment fragment;
    /**
     * Set only when the dialog is shown. Both listeners null-check it, since they read it through
     * this owner.
     */
    Dialog dialog = null;
    
    CheckoutFailCallback(ShopcartFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure(Response response, Throwable throwable) {
        fragment.hideLoading();
    }

    @Override
    public void onSuccess(Response response, JSONObject request, JSONObject data, JSONArray errorArray) {
        fragment.hideLoading();
        // The reload is sent before the dialog appears, so the cart list refreshes behind it.
        fragment.loadCart();
        dialog = new AlertDialog.Builder(fragment.getContext()).setTitle("\u91cd\u65b0\u53bb\u7ed3\u7b97")
                .setMessage("\u6211\u4eec\u5df2\u7ecf\u5e2e\u60a8\u53d6\u6d88\u4e86\u7f3a\u8d27\u5546\u54c1\uff0c\u662f\u5426\u91cd\u65b0\u53bb\u7ed3\u7b97\uff1f")
                .setPositiveButton("\u53bb\u7ed3\u7b97", new DialogRecheckoutListener(this))
                .setNegativeButton("\u53d6\u6d88", new DialogCancelListener(this))
                .show();
    }
    
}
