/*
 * Lets a signed-in user with a bound phone redeem a coupon code and see the outcome in a dialog.
 * The static start method checks login and phone binding before it launches the screen, and it
 * carries an optional code in the intent extra. A code in that extra is queried as soon as the
 * screen is created. The request result goes to ExchangeResultCallback, which can then call
 * showResultDialog to offer a follow-up action or a plain dismissal.
 */
package com.syrerix.cx.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.account.usrinfo.BindPhoneActivity;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.TitleBarHelper;

public class ExchangeActivity extends AnalyseActivity {
    /**
     * Intent extra key for a code to redeem as soon as the screen opens; a null or empty value
     * leaves the input for the user to fill in.
     */
    public final static String CODE_EXTRA = "code";

    EditText codeInput;

    public static void start(Activity activity, String code) {

        // The activity is launched only when requireLogin returns true and then startBindPhone
        // also returns true; otherwise nothing starts here.
        if (LoginHelper.requireLogin(activity, null, AnalyticsPage.ExchangeActivity, "登录后可以兑换", "绑定手机号后可以兑换")) {
            if (BindPhoneActivity.startBindPhone(activity, "绑定手机号后可以兑换", AnalyticsPage.ExchangeActivity)) {
                Intent intent = new Intent(activity, ExchangeActivity.class);
                // NEW_TASK is set because the caller's activity is used only as a context for the
                // launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(CODE_EXTRA, code);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the window background leaves the layout's own background as the only one drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_exchange);

        codeInput = (EditText) findViewById(R.id.et_exchange_code);

        TitleBarHelper.initTitleBar(this, "兑换码");
        String code = getIntent().getStringExtra(CODE_EXTRA);
        if (!TextUtils.isEmpty(code)) {
            queryCoupon(code);
        }

        findViewById(R.id.tv_exchange_submit).setOnClickListener(new ExchangeSubmitClickListener(this, 154));

        codeInput.addTextChangedListener(new ExchangeCodeWatcher(this));
    }

    void queryCoupon(String code) {
        // The code is URI-encoded so characters such as spaces or '&' cannot break the query
        // string or add extra parameters.
        ApiRequest request = new ApiRequest(this, "/coupon/coupon?" + "cmd=getcouponbykey&key=" + Uri.encode(code), true);
        NetworkClient.sendRequest(request, new ExchangeResultCallback(this));
    }

    /**
     * When displayed is true, the dialog offers cancel and view-now buttons. Otherwise the message
     * is reported as the failure reason under event 155, and only a single confirm button is
     * shown.
     */
    final void showResultDialog(String title, String message, boolean displayed) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title);
        dialog.setMessage(message);
        if (displayed) {
            dialog.setNegativeButton("取消", new ExchangeCancelListener(this));
            dialog.setPositiveButton("立即查看", new ExchangeCouponDialogListener(this));
        } else {
            reportEvent(new EventParams(155).put("reason", message));
            dialog.setPositiveButton("确定", new ExchangeDismissListener(this));
        }
        dialog.show();
    }

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.ExchangeActivity;
    }
}
