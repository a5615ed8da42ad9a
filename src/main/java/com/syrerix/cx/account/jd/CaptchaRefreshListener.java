package com.syrerix.cx.account.jd;

import android.view.View;

class CaptchaRefreshListener implements View.OnClickListener {
    final JDLoginActivity activity;

    CaptchaRefreshListener(JDLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Acts only while a captcha is shown. Loading ends when CaptchaCallback answers or the
            // call throws.
            if (activity.captchaInfo != null) {
                activity.setLoading(true);
                activity.captchaInfo.a("0");

                activity.loginManager.a(
                        activity.captchaInfo, new CaptchaCallback(this));
            }
        } catch (Exception e) {
            activity.setLoading(false);
        }
    }
}
