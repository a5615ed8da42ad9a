/*
 * Second step of registering or resetting a password: it receives the phone number and SMS code as
 * intent extras, asks for the password twice, and sends either a register or a reset request. The
 * mode comes from the title extra: register only when it equals the exact register title, and any
 * other title, including a missing one, means reset. Both requests hash the password and send it
 * with the code and phone number, with replies going to Register2SuccessCallback or
 * PasswordSetCallback.
 */
package com.syrerix.cx.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.net.PasswordHasher;
import com.syrerix.cx.utils.ui.KeyboardUtils;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.HeadLayout;

/**
 * 注册重置密码页面
 */
public class Register2PasswordActivity extends AnalyseActivity implements View.OnClickListener {
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_INPUT_PHONE = "INPUT_PHONE";
    public static final String EXTRA_SMS_CODE = "SMS_CODE";

    String phoneNumber;
    private boolean isRegisterMode = false;
    private String smsCode;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.Register2PasswordActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_register2_password);

        LoginHelper.bindValidationWatcher(this, R.id.password, R.id.password2, R.id.register_finish);
        HeadLayout headLayout = (HeadLayout)findViewById(R.id.head_layout);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        headLayout.setCenterLabel(title);
        // An exact string match on the title decides the mode, so any other title selects reset.
        if (title != null && "注册".equals(title)) {
            isRegisterMode = true;
        }
        phoneNumber = getIntent().getStringExtra(EXTRA_INPUT_PHONE);
        // An empty phone number or SMS code is only logged; the screen still opens and a request
        // would carry the value as received.
        if (TextUtils.isEmpty(phoneNumber)) {
            JLog.error("internal error: phone empty");
        }
        smsCode = getIntent().getStringExtra(EXTRA_SMS_CODE);
        if (TextUtils.isEmpty(smsCode)) {
            JLog.error("internal error: SMS code empty");
        }
        findViewById(R.id.register_finish).setOnClickListener(this);
        KeyboardUtils.showKeyboardDelayed(this, findViewById(R.id.password));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_finish:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交校验
     */
    private void submit() {
        KeyboardUtils.hideKeyboard(this, findViewById(R.id.register_finish));
        String password = ((EditText) findViewById(R.id.password)).getText().toString();
        String password2 = ((EditText) findViewById(R.id.password2)).getText().toString();

        // validatePasswords shows its own toast, so an invalid pair just returns here.
        boolean valid = validatePasswords(password, password2);
        if (!valid) {
            return;
        }

        if (isRegisterMode) {
            registerAccount(password);
        } else {
            resetPassword(password);
        }
    }

    /**
     * Register a new account with password.
     */
    private void registerAccount(String password) {
        // Device event 22 is reported before the request is sent, whatever its outcome.
        RegisterActivity.reportDeviceEvent(22);
        password = PasswordHasher.hash(password);
        ApiRequest request = new ApiRequest(
                Register2PasswordActivity.this, AppSession.getServerHost() + "/user/user"
                + "?cmd=1&tel=" + phoneNumber
                + "&code=" + smsCode + "&passwd=" + password);
        NetworkClient.sendRequest(request, new Register2SuccessCallback(this));
    }

    /**
     * Reset password.
     * @param password password.
     */
    private void resetPassword(String password) {
        password = PasswordHasher.hash(password);
        ApiRequest request = new ApiRequest(Register2PasswordActivity.this, AppSession.getServerHost()
                + "/user/user?cmd=forgetpassword&newpasswd="
                + password + "&code=" + smsCode
                + "&tel=" + phoneNumber);
        NetworkClient.sendRequest(request, new PasswordSetCallback(this));
    }

    /**
     * Checks run in order and stop at the first failure, with one toast: first field empty, second
     * field empty, either one shorter than 6, then a mismatch. E.g. "abcdef" and "abcdeg" pass the
     * length check and fail on the mismatch, while "abc" and "" fail on the empty second field;
     * compareTo returns 0 only for equal strings.
     */
    public static boolean validatePasswords(String password, String password2) {
        boolean passwordValid = true;
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast("请设置密码");
            passwordValid = false;
        } else if (TextUtils.isEmpty(password2)) {
            ToastUtils.showShortToast("请再次输入密码");
            passwordValid = false;
        } else if (password.length() < 6 || password2.length() < 6) {
            ToastUtils.showShortToast("密码不能少于6位");
            passwordValid = false;
        } else if (password.compareTo(password2) != 0) {
            ToastUtils.showShortToast("两次密码不匹配");
            passwordValid = false;
        }
        return passwordValid;
    }
}
