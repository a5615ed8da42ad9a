/*
 * Lets a guest-mode user bind a phone number with an SMS code. startBindPhone opens the screen
 * only in guest mode. requestSmsCode checks the number, disables the get-code button and sends the
 * code request; its SendCodeCallback starts a 60-second countdown through the shared handler and
 * CountdownRunnable. bindPhone sends the number and code, and BindPhoneCallback then saves the
 * account and finishes with RESULT_OK. Back and the title bar's left button both end in
 * cancelAndFinish. Every exit goes through the finish override, which runs
 * LoginActivity.handlePendingIntent first.
 */
package com.syrerix.cx.account.usrinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginActivity;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.account.RegisterActivity;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.TitleBarHelper;
import com.syrerix.cx.utils.ui.ToastUtils;

public class BindPhoneActivity extends AnalyseActivity implements View.OnClickListener {

    /**
     * The handler, runnable and countdown are shared with CountdownRunnable, which reads and
     * decrements countdown on each tick.
     */
    Handler handler = new Handler();
    Runnable countdownRunnable = new CountdownRunnable(this);

    /**
     * Intent extra holding an optional message that cancelAndFinish shows when the user backs out;
     * startBindPhone sets it only when the toast is non-empty.
     */
    private static final String CANCEL_TOAST_KEY = "MSG_CANCEL_TOAST";
    private TextView phoneText;
    EditText codeEdit;
    TextView getCodeButton;

    private static final int SMS_COUNTDOWN_SECONDS = 60;
    int countdown;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.BindPhoneActivity;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_bind_phone);
        TitleBarHelper.initTitleBar(this, "绑定手机号");
        LoginHelper.bindValidationWatcher(this, R.id.tv_bind_phone_number, R.id.et_bind_sms_code, R.id.btn_bind_ok);

        phoneText = (TextView) findViewById(R.id.tv_bind_phone_number);
        codeEdit = (EditText) findViewById(R.id.et_bind_sms_code);
        codeEdit.addTextChangedListener(new BindCodeWatcher(this));

        getCodeButton = (TextView) findViewById(R.id.btn_bind_get_sms_code);
        getCodeButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_bind_ok)).setOnClickListener(this);

        findViewById(R.id.left).setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Shared exit for Back and the left title button. The toast appears only when the launcher
     * supplied one, and the result is always RESULT_CANCELED.
     */
    final void cancelAndFinish() {
        String toast = getIntent().getStringExtra(CANCEL_TOAST_KEY);
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showShortToast(toast);
        }
        AnalyseActivity.reportEvent(new EventParams(124));
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_ok:
                bindPhone();
                break;
            case R.id.btn_bind_get_sms_code:
                requestSmsCode();
                break;
        }
    }

    private void requestSmsCode() {
        String phone = phoneText.getEditableText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast("手机号码不应为空");
            return;
        }

        if (!RegisterActivity.isValidPhone(phone)) {
            ToastUtils.showShortToast("手机号格式不正确");
            return;
        }

        // Disabled before sending so that repeated taps cannot send several requests.
        // SendCodeCallback re-enables it on failure, and CountdownRunnable re-enables it when the
        // countdown ends.
        getCodeButton.setEnabled(false);
        ApiRequest r = new ApiRequest(this, AppSession.getServerHost() + "/user/user?cmd=6&tel=" + phone);
        NetworkClient.sendRequest(r, new SendCodeCallback(this));
    }

    final void startCountdown() {
        countdown = SMS_COUNTDOWN_SECONDS;
        // A zero delay shows the first value, 60秒, on the next pass of the message loop rather
        // than after a second.
        handler.postDelayed(countdownRunnable, 0);
    }

    private void bindPhone() {
        // The number is handed to BindPhoneCallback, so the account it saves is the one actually
        // submitted.
        final String phone = phoneText.getEditableText().toString();
        String code = codeEdit.getEditableText().toString();
        ApiRequest request = new ApiRequest(this,
                AppSession.getServerHost() + "/user/user?cmd=bound" + "&tel=" + phone + "&code=" + code);
        NetworkClient.sendRequest(request, new BindPhoneCallback(this, phone));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so that CountdownRunnable does not update the button after the
        // activity is destroyed.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void finish() {
        LoginActivity.handlePendingIntent(this);
        super.finish();
    }

    // Returns true when no binding is needed; otherwise opens the bind screen and returns false.
    public static boolean startBindPhone(final Activity activity, String toast, AnalyticsPage from) {
        // Only guest mode opens the screen. The calling page is stored under KEY_PENDING_ACTIVITY,
        // and an empty toast is not stored, so cancelling then shows nothing.
        if (AppSession.isGuestMode()) {
            Intent intent = new Intent(activity, BindPhoneActivity.class);
            AnalyticsPage.putPage(intent, "KEY_PENDING_ACTIVITY", from);
            if (!TextUtils.isEmpty(toast)) {
                intent.putExtra(CANCEL_TOAST_KEY, toast);
            }
            activity.startActivity(intent);
            return false;
        }
        return true;
    }
}
