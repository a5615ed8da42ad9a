/*
 * Wraps the caller's optional logout callback. Success and error both reset the helper's
 * contact-sync flag before forwarding, so the caller already sees it cleared; progress is passed
 * through unchanged.
 */
package com.syrerix.cx.huanxin;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.syrerix.cx.utils.JLog;

class LogoutCallback implements EMCallBack {
    final HuanxinHelper helper;
    final EMCallBack callback;

    LogoutCallback(HuanxinHelper huanxinHelper, EMCallBack emCallBack) {
        helper = huanxinHelper;
        callback = emCallBack;
    }

    @Override
    public void onSuccess() {
        JLog.debug("logout: onSuccess");
        helper.resetContactSyncing();

        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        if (callback != null) {
            callback.onProgress(progress, status);
        }
    }

    @Override
    public void onError(int code, String message) {
        Log.d(HuanxinHelper.TAG, "logout: onSuccess");
        helper.resetContactSyncing();

        if (callback != null) {
            callback.onError(code, message);
        }
    }
}
