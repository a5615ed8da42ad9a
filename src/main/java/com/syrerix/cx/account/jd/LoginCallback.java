package com.syrerix.cx.account.jd;

import android.widget.Toast;

/**
 * Receives the result of the token login started by handleToken. It only reports the outcome with
 * a toast.
 */
class LoginCallback implements jd.wjlogin_sdk.a.a.c_2 {
    final JDLoginActivity activity;

    LoginCallback(JDLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void a() {
        activity.setLoading(false);
        String msg = "登录成功";
        Toast.makeText(activity, msg, 0).show();
    }

    @Override
    public void a(String msg) {
        activity.setLoading(false);

        Toast.makeText(activity, msg, 0).show();
    }

    @Override
    public void a(jd.wjlogin_sdk.b.d_2 loginFailure) {
        String msg = loginFailure.b();
        Toast.makeText(activity, msg, 0).show();
    }
}
