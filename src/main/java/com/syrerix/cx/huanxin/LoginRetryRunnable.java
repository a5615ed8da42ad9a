/*
 * Posted after the account is created, it logs the new account in on the UI thread with the fixed
 * customer password.
 */
package com.syrerix.cx.huanxin;

class LoginRetryRunnable implements Runnable {
    final RegisterCallback registerCallback;

    LoginRetryRunnable(RegisterCallback callback) {
        registerCallback = callback;
    }

    @Override
    public void run() {
        registerCallback.activity.loginCustomer(registerCallback.username, HuanxinConstants.CUSTOMER_PASSWORD);
    }
}
