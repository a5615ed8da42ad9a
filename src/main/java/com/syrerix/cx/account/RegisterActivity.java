/*
 * Runs the first step of phone registration: the user enters a phone number, requests an SMS code,
 * and submits the code after ticking the agreement. The send and next clicks each validate input,
 * showing a toast on failure, and then send a request to the user endpoint, handing the reply to
 * RegisterCallback or LoginCallback. goToPasswordRegister opens the password screen with request
 * code 1105, and a RESULT_OK from that screen is passed on before this one finishes.
 * startCountdown starts the resend countdown held in countdownRemaining and countdownTask, and
 * onDestroy removes it.
 */
package com.syrerix.cx.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.syrerix.cx.R;
import com.syrerix.cx.address.AddressUtils;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;
import com.syrerix.cx.utils.ui.KeyboardUtils;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.HeadLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends ThirdpartyLoginActivity implements Handler.Callback,
    View.OnClickListener, PlatformActionListener {

  /**
   * Length in seconds of the resend countdown; startCountdown copies it into countdownRemaining.
   */
  private static final int COUNTDOWN_SECONDS = 60;

  HeadLayout headLayout;
  TextView sendSmsButton;
  int countdownRemaining;

  private CheckBox agreeCheckBox;
  /**
   * Default header label; an intent title replaces it and is also forwarded to the password
   * screen.
   */
  private String title = "注册";

  @Override protected AnalyticsPage getPage() {
    return AnalyticsPage.RegisterActivity;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawable(null);
    setContentView(R.layout.activity_register);
    // setContentView is overridden by ThirdpartyLoginActivity, which also wires the third-party
    // login buttons in this layout.
    LoginHelper.bindValidationWatcher(this, R.id.phone_number, R.id.sms_code, R.id.next);

    headLayout = (HeadLayout) findViewById(R.id.head_layout);
    sendSmsButton = (TextView) findViewById(R.id.send_sms_code);
    sendSmsButton.setOnClickListener(this);

    agreeCheckBox = (CheckBox) findViewById(R.id.cb_register_agree);
    findViewById(R.id.tv_register_clause).setOnClickListener(this);

    findViewById(R.id.next).setOnClickListener(this);

    EditText phoneEdit = (EditText) findViewById(R.id.phone_number);
    Intent intent = getIntent();
    // With a title extra, the stored phone is filled in and locked if it matches the phone format,
    // and the third-party login and agreement views are hidden.
    if (intent != null && intent.getStringExtra("title") != null) {
      title = intent.getStringExtra("title");

      String phone = AppSession.getUserPhoneNum();
      if (phone != null && isValidPhone(phone)) {
        phoneEdit.setText(phone);
        phoneEdit.setEnabled(false);
      }
      hideThirdPartyLogin();
    }
    // A phone_num extra fills the field and moves the cursor to its end; because this runs after
    // the title branch, it overrides a stored phone.
    String phoneNum = intent.getStringExtra("phone_num");
    if (phoneNum != null && !phoneNum.isEmpty()) {
      phoneEdit.setText(phoneNum);
      phoneEdit.setSelection(phoneNum.length());
    }
    headLayout.setCenterLabel(title);
    // The keyboard is raised only while the field can still be edited, so a locked phone field
    // gets no keyboard.
    if (phoneEdit.isEnabled()) {
      KeyboardUtils.showKeyboardDelayed(this, phoneEdit);
    }
    headLayout.hideRight();
  }

  private void hideThirdPartyLogin() {
    findViewById(R.id.register_third_part_login).setVisibility(View.GONE);
    findViewById(R.id.cb_register_agree).setVisibility(View.GONE);
    findViewById(R.id.tv_register_clause).setVisibility(View.GONE);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_nav_close:
        finish();
        break;
      case R.id.send_sms_code:
        onSendSmsClick();
        break;
      case R.id.tv_register_clause:
        openRegisterClause();
        break;
      case R.id.next:
        onNextClick();
        break;
    }
  }

  private void openRegisterClause() {
    String url = AppSession.getServerHost() + "/share/page/rule.jsp";
    SyreRixWebActivity.launch(this, url, "注册协议", false);
  }

  //No1.输入手机号后点击获取验证码
  private void onSendSmsClick() {
    KeyboardUtils.hideKeyboard(this, findViewById(R.id.sms_code));
    EditText phoneEdit = (EditText) findViewById(R.id.phone_number);
    String phoneNumber = phoneEdit.getText().toString();
    if (isValidPhone(phoneNumber)) {
      requestSmsCode(phoneNumber);
    }
  }

  // Disables the button and requests an SMS code for the number
  private void requestSmsCode(String phoneNumber) {
    // The button is disabled before sending, so repeated taps cannot send another request; focus
    // then moves to the code field.
    sendSmsButton.setEnabled(false);
    ApiRequest request = new ApiRequest(this, AppSession.getServerHost()
        + "/user/user?cmd=6&tel=" + phoneNumber);
    NetworkClient.sendRequest(request, new RegisterCallback(this));
    View smsInput = findViewById(R.id.sms_code);
    smsInput.requestFocus();
  }

  //N0 3.计时器60秒
  final void startCountdown() {
    countdownRemaining = COUNTDOWN_SECONDS;
    // Posting through headLayout with zero delay runs the first tick on the main thread as soon as
    // possible; onDestroy removes the callback from the same view.
    headLayout.postDelayed(countdownTask, 0);
  }

  Runnable countdownTask = new CountdownTask(this);

  private void onNextClick() {
    // Checks run in the order phone, code, agreement; the first failure shows its toast and stops
    // the chain, so at most one toast appears.
    KeyboardUtils.hideKeyboard(this, findViewById(R.id.sms_code));

    EditText phoneEdit = (EditText) findViewById(R.id.phone_number);
    String phoneNumber = phoneEdit.getText().toString();
    if (isValidPhone(phoneNumber)) {
      EditText smsEdit = (EditText) findViewById(R.id.sms_code);
      String smsCode = smsEdit.getText().toString();
      if (checkSmsCode(smsCode)) {
        if (isAgreementChecked()) {
          verifySmsCode(phoneNumber, smsCode);
        }
      }
    }
  }

  /**
   * Builds a JSON object of manufacturer and model, SDK level, screen size, channel and app
   * version, and reports it under the given event id.
   */
  public static void reportDeviceEvent(int what) {
    JSONObject object_extra = new JSONObject();
    try {
      object_extra.put("model", android.os.Build.MANUFACTURER + ":" + android.os.Build.MODEL);
      object_extra.put("version", android.os.Build.VERSION.SDK_INT + "");
      object_extra.put("screen", ScreenUtils.width + "x" + ScreenUtils.height);
      object_extra.put("app_channel", AppSession.getChannelInfo());
      object_extra.put("app_version", AppSession.versionName);
    } catch (JSONException e) {
    }
    // A JSONException is swallowed, so any keys put before it are still reported.
    AnalyseActivity.reportEvent(what, object_extra);
  }

  //N0 .5验证短信验证码是否正确
  private void verifySmsCode(String phoneNumber, String smsCode) {
    // The device event is reported before the verification request, so it is sent whether or not
    // the code turns out to be valid.
    reportDeviceEvent(21);
    String url =
        AppSession.getServerHost() + "/user/user?cmd=7&tel=" + phoneNumber + "&code=" + smsCode;
    ApiRequest request = new ApiRequest(this, url);
    NetworkClient.sendRequest(request, new LoginCallback(this, phoneNumber, smsCode));
  }

  //No.6跳到第二个注册界面
  final void goToPasswordRegister(String phoneNumber, String smsCode) {
    // Setting RESULT_OK now means the caller gets OK even if the user later leaves this screen
    // with back.
    setResult(RESULT_OK);
    Intent intent = new Intent(this, Register2PasswordActivity.class);
    intent.putExtra("INPUT_PHONE", phoneNumber);
    intent.putExtra("SMS_CODE", smsCode);
    intent.putExtra("TITLE", title);
    startActivityForResult(intent, 1105);
    overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK from the password screen closes this one; super runs first, so
    // ThirdpartyLoginActivity still handles its own request code.
    if (requestCode == 1105 && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      if (AppSession.isLoggedIn()) {
        // With a logged-in session, the stored current address is cleared before returning.
        AddressUtils.clearCurrentAddress();
      }
      finish();
    }
  }

  //FALSE if code is null or empty
  private boolean checkSmsCode(String code) {
    if (TextUtils.isEmpty(code)) {
      ToastUtils.showShortToast("请输入验证码");
      return false;
    } else {
      return true;
    }
  }

  public static boolean isValidPhone(String phone) {
    // String.matches must cover the whole string, so this accepts exactly 11 digits starting with
    // 1: a 1 followed by ten digits passes, while a 10-digit number or one starting with 2 fails.
    // A null phone throws.
    if (!phone.matches("^1[0-9]{10}")) {
      ToastUtils.showShortToast("手机号格式不正确");
      return false;
    } else {
      return true;
    }
  }

  private boolean isAgreementChecked() {
    if (!agreeCheckBox.isChecked()) {
      ToastUtils.showShortToast("请同意注册用户协议");
      return false;
    } else {
      return true;
    }
  }

  public static void launch(Context context) {
    Intent intent = new Intent(context, RegisterActivity.class);
    // From an Activity it starts for result with request code 1101. NEW_TASK, which would cancel
    // that result at once, only lets a non-Activity context start this screen.
    if (context instanceof Activity) {
      ((Activity) context).startActivityForResult(intent, 1101);
    } else {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Removing the countdown task keeps pending ticks from running on a destroyed activity.
    headLayout.removeCallbacks(countdownTask);
  }
}
