/*
 * Handles a failed account creation on the UI thread, after hiding the progress dialog unless the
 * activity is finishing.
 */
package com.syrerix.cx.huanxin;

import com.hyphenate.EMError;
import com.syrerix.cx.R;
import com.syrerix.cx.utils.ui.ToastUtils;

class LoginFailureRunnable implements Runnable {
    final RegisterCallback registerCallback;
    final int errorCode;

    LoginFailureRunnable(RegisterCallback callback, int code) {
        registerCallback = callback;
        errorCode = code;
    }

    @Override
    public void run() {
        if (!registerCallback.activity.isFinishing()) {
            registerCallback.activity.progressDialog.dismiss();
        }
        // An existing account is not treated as an error: the same username logs in with the fixed
        // password. Other codes show a toast, a network-specific one for NETWORK_ERROR, and close
        // the login screen.
        if (errorCode == EMError.USER_ALREADY_EXIST) {
            registerCallback.activity.loginCustomer(registerCallback.username, HuanxinConstants.CUSTOMER_PASSWORD);
        } else {
            if (errorCode == EMError.NETWORK_ERROR) {
                ToastUtils.showShortToast("网络不可用");
            } else {
                ToastUtils.showShortToast(registerCallback.activity.getString(R.string.is_contact_customer_failure_seconed));
            }
            registerCallback.activity.finish();
        }
    }
}
