/*
 * Runs on the UI thread after a failed login. It dismisses the progress dialog, shows a toast of
 * the failure string followed by the SDK's message, and finishes the login activity.
 */
package com.syrerix.cx.huanxin;

import android.widget.Toast;

import com.syrerix.cx.R;

class LoginErrorRunnable implements Runnable {
    final LoginCallback loginCallback;
    final String errorMessage;

    LoginErrorRunnable(LoginCallback callback, String message) {
        loginCallback = callback;
        errorMessage = message;
    }

    @Override
    public void run() {
        loginCallback.activity.progressDialog.dismiss();
        Toast.makeText(loginCallback.activity, loginCallback.activity.getResources().getString(R.string.is_contact_customer_failure_seconed) + errorMessage, Toast.LENGTH_SHORT).show();
        loginCallback.activity.finish();
    }
}
