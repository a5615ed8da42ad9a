/*
 * Completes a successful bind. It saves the submitted phone through AppSession.saveAccount, shows
 * a success toast, and finishes BindPhoneActivity with RESULT_OK, which the caller can tell apart
 * from the RESULT_CANCELED set by cancelAndFinish. The activity's finish override then runs
 * LoginActivity.handlePendingIntent.
 */
package com.syrerix.cx.account.usrinfo;

import android.app.Activity;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class BindPhoneCallback extends ApiCallback {
    final BindPhoneActivity activity;
    final String phone;

    BindPhoneCallback(BindPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
    }

    @Override
    public void onSuccess(Response response, JSONObject responseObject, JSONObject data, JSONArray result) {
        AppSession.saveAccount(phone, true);
        ToastUtils.showShortToast("成功绑定手机");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
