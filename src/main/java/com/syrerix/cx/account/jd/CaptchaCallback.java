package com.syrerix.cx.account.jd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

/**
 * Receives the result of a captcha refresh. Every path first clears the loading state.
 */
class CaptchaCallback implements jd.wjlogin_sdk.a.a.j {
    final CaptchaRefreshListener clickListener;

    CaptchaCallback(CaptchaRefreshListener listener) {
        clickListener = listener;
    }

    @Override
    public void a(jd.wjlogin_sdk.b.h newCaptcha) {
        clickListener.activity.setLoading(false);

        // A null result clears captchaInfo, so validateInput stops requiring captcha text.
        clickListener.activity.captchaInfo = newCaptcha;
        if (newCaptcha != null) {
            clickListener.activity.captchaLayout.setVisibility(View.VISIBLE);

            byte[] imageBytes = clickListener.activity.captchaInfo.c();

            // decodeByteArray returns null for bytes it cannot decode, which leaves the image view
            // empty.
            Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0,
                    imageBytes.length);

            clickListener.activity.captchaImage.setImageBitmap(image);
        }
    }

    @Override
    public void a(jd.wjlogin_sdk.b.d_2 error) {
        clickListener.activity.setLoading(false);

        // Codes 17 and 18 drop the captcha and hide its row. The error text is shown for every
        // code.
        if (error.a() == 17){
            clickListener.activity.captchaInfo = null;
            clickListener.activity.captchaLayout.setVisibility(View.GONE);
        }



        if (error.a() == 18){
            clickListener.activity.captchaInfo = null;
            clickListener.activity.captchaLayout.setVisibility(View.GONE);
        }

        Toast.makeText(clickListener.activity, error.b(), 0).show();
    }

    @Override
    public void a(String msg) {
        clickListener.activity.setLoading(false);
        Toast.makeText(clickListener.activity, msg, 0).show();
    }
}
