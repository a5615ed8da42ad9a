/*
 * Creates a chat account with the given name and password on whatever thread runs it, then reports
 * through the optional callback. The callback gets onSuccess after creation, or onError with the
 * SDK's error code and message when HyphenateException is thrown.
 */
package com.syrerix.cx.huanxin;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

class CreateAccountRunnable implements Runnable {
    final HXLoginActivity activity;
    final String username;
    final String password;
    final EMCallBack callback;

    CreateAccountRunnable(HXLoginActivity loginActivity, String name, String pwd, EMCallBack emCallBack) {
        activity = loginActivity;
        username = name;
        password = pwd;
        callback = emCallBack;
    }

    @Override
    public void run() {
        try {
            // Failure arrives as an exception, so onSuccess is reached only when this call
            // returns. The callbacks run on this same worker thread, so they must move UI work to
            // the main thread themselves.
            EMClient.getInstance().createAccount(username, password);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getMessage());
            }
        }
    }
}
