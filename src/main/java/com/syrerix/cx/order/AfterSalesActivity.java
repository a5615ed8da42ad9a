/*
 * Lets the user write an after-sales request for one order and send it. The title bar's right-hand
 * action goes through SubmitClickListener to submit, which checks the text length and sends the
 * applyAfs request using the order id and passkey extras. SubmitResultCallback sets submitted and
 * closes the screen on success. finish reports an event only when the screen closes without a
 * successful submission.
 */
package com.syrerix.cx.order;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.TitleBarHelper;
import com.syrerix.cx.utils.ui.ToastUtils;

public class AfterSalesActivity extends AnalyseActivity {
    public static final String EXTRA_ORDER_ID = "IN_ORDERID";
    public static final String EXTRA_PASSKEY = "IN_PASSKEY";

    /**
     * Set to true by SubmitResultCallback before it calls finish, which is what suppresses the
     * exit event.
     */
    boolean submitted;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.AfterSalesActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales);
        submitted = false;
        TitleBarHelper.initTitleBar(this, "申请售后");
        TextView rightTextView = (TextView) findViewById(R.id.tv_right_action);
        rightTextView.setText("提交");
        rightTextView.setVisibility(View.VISIBLE);
        // The id is passed on to ThrottledClickListener together with this activity.
        rightTextView.setOnClickListener(new SubmitClickListener(this, 132));
    }

    @Override
    public void finish() {
        super.finish();
        // Reached on back or any other exit that comes before a successful submission.
        if (!submitted) {
            submitted = false;
            reportEvent(new EventParams(133));
        }
    }

    final void submit() {
        EditText contentView = (EditText) findViewById(R.id.et_after_sales_content);
        String content = contentView.getEditableText().toString();
        // Accepted lengths run from 5 to 1000 characters inclusive: 4 characters is rejected here,
        // 5 passes, and 1001 is rejected below.
        if (TextUtils.isEmpty(content) || content.length() < 5) {
            ToastUtils.showShortToast("请输入5个字以上的内容");
            return;
        }
        if (content.length() > 1000) {
            ToastUtils.showShortToast("您输入的内容太长,不能超过1000个字");
            return;
        }
        // A missing extra gives -1, which is sent as the order id as it is.
        long orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, -1);
        // The passkey and the free text are percent-encoded, while the numeric order id is
        // inserted directly.
        ApiRequest request = new ApiRequest(this, String.format("%s/order/applyAfs?&orderId=%s&passkey=%s&memo=%s",
                AppSession.getServerHost(), orderId, Uri.encode(getIntent().getStringExtra(EXTRA_PASSKEY)), Uri.encode(content)));
        NetworkClient.sendRequest(request, new SubmitResultCallback(this));
    }
}
