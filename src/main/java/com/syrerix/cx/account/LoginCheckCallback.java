/*
 * Handles the server's reply to a login attempt from LoginActivity. When the result's checktoken
 * flag is true it switches the screen into image-verification mode: it binds the verify-code views
 * into fields of the activity and asks the activity to show the image. Otherwise it records the
 * session, clears the cart and closes the login screen with RESULT_OK.
 */
package com.syrerix.cx.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginCheckCallback extends ApiCallback {

  final LoginActivity loginActivity;
  /**
   * Phone number of this attempt, handed to AppSession.handleLoginResponse when login succeeds.
   */
  final String phone;

  LoginCheckCallback(LoginActivity activity, String phone) {
    loginActivity = activity;
    this.phone = phone;
  }

  @Override public void onFailure(Response response, Throwable exception) {

  }

  @Override public void onSuccess(Response response, JSONObject object, JSONObject result,
      JSONArray products) {
    // A missing checktoken key counts as false, so a result without it is treated as a successful
    // login.
    boolean showVerify = JsonUtils.optBoolean(result, "checktoken", false);
    if (showVerify) {
      loginActivity.verifyCodeInput = (EditText) loginActivity.findViewById(R.id.verify_code);
      String verifyCodeUrl = JsonUtils.optString(result, "img", null);
      if (TextUtils.isEmpty(verifyCodeUrl)) {
        ToastUtils.showShortToast("获取验证码失败，请重试");
      } else {
        ToastUtils.showShortToast("请填写有效验证码");
        loginActivity.verifyCodeInput.requestFocus();
      }
      loginActivity.verifyCodeImage = (ImageView) loginActivity.findViewById(R.id.iv_verify_code);
      // Taps on the verification image are routed to the activity's own onClick.
      loginActivity.verifyCodeImage.setOnClickListener(loginActivity);
      loginActivity.showVerifyCodeImage(verifyCodeUrl);

      loginActivity.findViewById(R.id.ll_verify_code).setVisibility(View.VISIBLE);
    } else {
      ToastUtils.showShortToast("登录成功！");
      // The session is written before the cart is cleared and the screen finishes, so it is in
      // place before the caller receives RESULT_OK.
      AppSession.handleLoginResponse(result, phone, 1);
      ShopcartManager.clearCart(loginActivity);
      loginActivity.setResult(Activity.RESULT_OK);
      loginActivity.finish();
    }
  }
}
