package com.syrerix.cx.account.jd;

import android.view.View;

import jd.wjlogin_sdk.util.r;

class LoginClickListener implements View.OnClickListener {
    final JDLoginActivity activity;

    LoginClickListener(JDLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        try {

            // Nothing happens until validateInput passes, and it shows its own toast.
            if (activity.validateInput()) {
                activity.setLoading(true);

                boolean rememberPassword = activity.rememberCheckBox.isChecked();
                // Typed credentials are sent only after a password edit or when f() is true.
                // Otherwise the saved-account call is used, and the placeholder never leaves the
                // field.
                if (activity.passwordEdited || activity.loginManager.f()) {
                    String username = activity.usernameInput.getText().toString().trim();
                    String password = r.a(activity.passwordInput.getText().toString().trim());

                    if (activity.captchaInfo != null) {
                        String captchaText = activity.captchaInput.getText()
                                .toString().trim();
                        // The typed captcha text goes into captchaInfo so it travels with the
                        // login request.
                        activity.captchaInfo.a(captchaText);
                    }
                    activity.loginManager.a(username, password, activity.captchaInfo,
                            rememberPassword, activity.loginListener);
                } else {
                    activity.loginManager.a(activity.loginListener);
                }
            }
        } catch (Exception e) {
            // Re-enables the buttons if the SDK call throws.
            activity.setLoading(false);
            e.printStackTrace();
        }
    }
}
