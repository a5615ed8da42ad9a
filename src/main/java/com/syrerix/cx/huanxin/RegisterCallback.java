/*
 * Receives the result of account creation, which CreateAccountRunnable delivers on its worker
 * thread, so both outcomes are posted to the UI thread. Success logs in through
 * LoginRetryRunnable, and an error goes to LoginFailureRunnable with its code.
 */
package com.syrerix.cx.huanxin;

import com.hyphenate.EMCallBack;

class RegisterCallback implements EMCallBack {
    final HXLoginActivity activity;
    final String username;

    RegisterCallback(HXLoginActivity loginActivity, String name) {
        activity = loginActivity;
        username = name;
    }

    @Override
    public void onError(int code, String message) {
        activity.runOnUiThread(new LoginFailureRunnable(this, code));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new LoginRetryRunnable(this));
    }
}
