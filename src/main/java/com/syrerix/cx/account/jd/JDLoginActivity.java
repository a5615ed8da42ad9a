package com.syrerix.cx.account.jd;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.TitleBarHelper;

public class JDLoginActivity extends AnalyseActivity {
    /**
     * Placeholder shown in the password field for a saved account so that validateInput passes. It
     * is never sent: while passwordEdited and f() are both false, login uses the saved-account
     * call instead.
     */
    private static final String FAKE_PASSWORD = "1234567890123456";

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.JDLoginActivity;
    }

    /**
     * Set by PasswordEditWatcher on any change to the password field. This includes setText calls
     * made after the watchers are bound.
     */
    boolean passwordEdited = false;
    EditText usernameInput;
    EditText passwordInput;
    private TextView loginTextView;
    CheckBox rememberCheckBox;
    RelativeLayout captchaLayout;
    EditText captchaInput;
    ImageView captchaImage;
    private Button refreshCaptchaButton;
    private ProgressBar progressBar;
    private TextView registerTextView;
    private TextView jdRegisterTextView;

    /**
     * Non-null only while a captcha is pending. In that state validateInput requires captcha text.
     */
    jd.wjlogin_sdk.b.h captchaInfo;
    jd.wjlogin_sdk.a.d_2 loginManager;
    /**
     * Counts "account not found" failures (code 7). See LoginListener for how it cycles.
     */
    int loginFailCount = 0;

    jd.wjlogin_sdk.a.a.h loginListener = new LoginListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView (here, before super.onCreate), or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        TitleBarHelper.initTitleBar(this, "京东登录");

        // Request code 11 must match the check in onRequestPermissionsResult. Until the permission
        // is granted, the SDK, the views and the listeners stay uninitialized.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 11);
        } else {
            initLoginSdk();
        }

    }

    /**
     * Order matters. Views are found before anything touches them. restoreSavedAccount runs before
     * the watchers are bound, so its setText calls neither set passwordEdited nor clear the
     * placeholder. Any exception skips the remaining steps.
     */
    private void initLoginSdk(){
        try {
            findViews();
            loginManager = new jd.wjlogin_sdk.a.d_2(this,
                    MyApplication.getLoginParams());

            loginManager.a(false);
            loginManager.a();
            loginManager.a((byte) 1);
            restoreSavedAccount();
            bindTextWatchers();
            bindClickListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreSavedAccount() {
        // When c() returns null, both fields are left empty.
        String account = loginManager.c();
        if (account != null) {
            usernameInput.setText(account);
            // The placeholder is used only when f() is false; otherwise the user must type the
            // password.
            if (!loginManager.f()) {
                passwordInput.setText(FAKE_PASSWORD);
            }
            else
            {
                passwordInput.setText("");
            }
            passwordInput.requestFocus();
        }
    }

    private void bindClickListeners() {
        loginTextView.setEnabled(true);
        loginTextView.setOnClickListener(new LoginClickListener(this));
        refreshCaptchaButton.setOnClickListener(new CaptchaRefreshListener(this));
    }

    private void bindTextWatchers() {
        usernameInput.addTextChangedListener(new UsernameWatcher(this));
        passwordInput.addTextChangedListener(new PasswordEditWatcher(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result leaves the screen uninitialized.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLoginSdk();
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned phone number replaces the username. Clearing the password fires
        // PasswordEditWatcher, so the next login sends the typed credentials.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String username = data.getStringExtra("phoneNum");
                    usernameInput.setText(username);
                    usernameInput.setSelection(username.length());
                    passwordInput.setText("");
                }
            }
        }
        else if (requestCode == 1104){
            setResult(RESULT_OK);
            finish();
        }
        else if (resultCode == RESULT_OK && data != null) {
            handleToken(data);
        }
    }


    private void handleToken(Intent data) {
        String token = data.getStringExtra("token");
        loginManager.a(token, new LoginCallback(this));
    }

    private void findViews() {
        usernameInput = (EditText) this.findViewById(R.id.name);
        passwordInput = (EditText) this.findViewById(R.id.pswd);
        loginTextView = (TextView) this.findViewById(R.id.tv_jd_login);
        rememberCheckBox = (CheckBox) this.findViewById(R.id.chkRememberPswd);

        captchaLayout = (RelativeLayout) this.findViewById(R.id.autoCodeLayout);
        captchaInput = (EditText) this.findViewById(R.id.autoCode);
        captchaImage = (ImageView) this.findViewById(R.id.imageViewAutoCode);
        refreshCaptchaButton = (Button) this.findViewById(R.id.btnrefcheckcode);

        progressBar = (ProgressBar) this.findViewById(R.id.loginpbar);

        registerTextView = (TextView) this.findViewById(R.id.tvRegister);
        jdRegisterTextView = (TextView) this.findViewById(R.id.jdapp_tvRegister);
    }

    /**
     * Checks username, then password, then captcha. Text is trimmed, so spaces alone count as
     * empty. The first empty field gets a toast and stops the check. The captcha is checked only
     * while captchaInfo is set.
     */
    final boolean validateInput() {
        boolean inputValid = false;
        if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, "请输入用户名", 0).show();
            usernameInput.setFocusable(true);
        } else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            Toast.makeText(this, "请输入密码", 0).show();
            passwordInput.setFocusable(true);
        } else {
            String captchaText = captchaInput.getText().toString()
                    .trim();
            if (captchaInfo != null && TextUtils.isEmpty(captchaText)) {
                Toast.makeText(this, "请输入验证码", 0).show();
                captchaInput.setFocusable(true);
            } else {
                inputValid = true;
            }
        }
        return inputValid;
    }

    void loginWithWskey(String wskey, String pin){
        ApiRequest request = new ApiRequest(this,AppSession.getServerHost() + "/user/user?cmd=jdlogin&clientIp=&pin="+Uri.encode(pin) +"&wskey=" + Uri.encode(wskey));
        NetworkClient.sendRequest(request,new LoginResponseCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only the first back event finishes the activity; repeats from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Disables login and captcha refresh while a request is pending. Each result path is expected
     * to call this with false to re-enable them.
     */
    final void setLoading(boolean loading) {
        if (loading) {
            loginTextView.setEnabled(false);
            refreshCaptchaButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            loginTextView.setEnabled(true);
            refreshCaptchaButton.setEnabled(true);
        }
    }

    final void showDialog(Context c, String title, String msg, String actionFlag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new PositiveDialogListener(
                this));
        builder.setNegativeButton("取消", new NegativeDialogListener(this));
        builder.show();
    }
}
