package com.syrerix.cx.account.jd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.syrerix.cx.utils.JLog;

/**
 * Receives the results of the SDK login started by LoginClickListener.
 */
class LoginListener implements jd.wjlogin_sdk.a.a.h {
    final JDLoginActivity activity;

    LoginListener(JDLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void a() {
        activity.setLoading(false);

        // d() is sent as the wskey and e() as the pin in the server login that follows.
        String a2 = activity.loginManager.d();
        String pin = activity.loginManager.e();
        JLog.warn("pin:" + pin);

        activity.loginWithWskey(a2,pin);

    }

    @Override
    public void a(String msg) {
        activity.setLoading(false);

        Toast.makeText(activity, msg, 0).show();
    }

    @Override
    public void a(jd.wjlogin_sdk.b.d_2 loginFailure, jd.wjlogin_sdk.b.h newCaptcha) {
        activity.setLoading(false);
        try {
            String failMsg = loginFailure.b();

            // The captcha returned by the SDK replaces the current one. A null one drops it, so
            // the next attempt needs no captcha text.
            activity.captchaInfo = newCaptcha;
            if (newCaptcha != null) {
                activity.captchaLayout.setVisibility(View.VISIBLE);
                byte[] imageBytes = activity.captchaInfo.c();
                Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0,
                        imageBytes.length);
                activity.captchaImage.setImageBitmap(image);
            }

            if (loginFailure.a() == 8) {
                Toast.makeText(activity, failMsg, 0).show();
            } else if (loginFailure.a() == 7) {
                // Worked example: the first and second code-7 failures show the "account not
                // found" dialog. The third offers registration and resets the count to 0, so the
                // fourth shows "not found" again.
                if (activity.loginFailCount < 2) {
                    activity.loginFailCount += 1;
                    activity.showDialog(activity, "确定",
                            "您输入的账号不存在，请核对后重试。", "");
                } else {
                    activity.loginFailCount = 0;
                    activity.showDialog(
                            activity, "确定", "需要注册一个新账号吗？",
                            "toRegist");
                }
            } else {
                Toast.makeText(activity, failMsg, 0).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(jd.wjlogin_sdk.b.d_2 loginFailure, jd.wjlogin_sdk.b.e jumpInfo, jd.wjlogin_sdk.b.h newCaptcha) {
        activity.setLoading(false);
        try {

            String failMsg = loginFailure.b();

            // The captcha is replaced here as in the failure callback above.
            activity.captchaInfo = newCaptcha;
            if (newCaptcha != null) {
                activity.captchaLayout.setVisibility(View.VISIBLE);
                byte[] imageBytes = activity.captchaInfo.c();
                Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0,
                        imageBytes.length);
                activity.captchaImage.setImageBitmap(image);
            }

            Toast.makeText(activity, failMsg, 0).show();

            String logStr = "url:" + jumpInfo.b();
            String jumpToken = jumpInfo.a();
            if (jumpToken != null) {
                logStr += ", jumpToken:";
                logStr += jumpToken;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
