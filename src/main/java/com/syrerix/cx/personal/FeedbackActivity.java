/*
 * Collects free-text feedback and an optional contact string, then sends both to the server as
 * query parameters. The submit button is the title bar's right action, and onClick routes it to
 * submitFeedback. That method checks the length of the content before it builds the request, and
 * FeedbackCallback handles the response.
 */
package com.syrerix.cx.personal;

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

public class FeedbackActivity extends AnalyseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        TitleBarHelper.initTitleBar(this, "意见反馈");

        // The right action view in the shared title bar is reused as the submit button; it is made
        // visible here because submitting needs it.
        TextView rightActionView = (TextView) findViewById(R.id.tv_right_action);
        rightActionView.setText("提交");
        rightActionView.setOnClickListener(this);
        rightActionView.setVisibility(View.VISIBLE);
    }

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.FeedbackActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_action:    // 提交
                submitFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * The length rules work as follows: under 5 characters (empty included) shows the too-short
     * toast, over 1000 shows the too-long toast, and only 5 to 1000 characters reach the network.
     * For example, 4 characters are rejected, while 5 or 1000 characters are sent.
     */
    private void submitFeedback() {
        EditText contentView = (EditText) findViewById(R.id.et_feedback_content);
        String content = contentView.getEditableText().toString();
        if (!TextUtils.isEmpty(content) && content.length() >= 5) {
            if (content.length() > 1000) {
                ToastUtils.showShortToast("您输入的内容太长,不能超过1000个字");
            } else {
                EditText contactView = (EditText) findViewById(R.id.et_feedback_contact);
                // The contact field is optional; an empty value is still sent, as an empty connect
                // parameter.
                String contact = contactView.getEditableText().toString();

                // Unlike the relative paths used by other screens in this package, this URL is
                // built absolute from the session's server host. Both fields are URI-encoded so
                // that free text cannot break the query.
                StringBuilder urlBuilder = new StringBuilder().append(AppSession.getServerHost())
                        .append("/feedback/userfeedback").append("?content=").append(Uri.encode(content))
                        .append("&connect=").append(Uri.encode(contact));
                ApiRequest request = new ApiRequest(FeedbackActivity.this, urlBuilder.toString());
                NetworkClient.sendRequest(request, new FeedbackCallback(this));
            }
        } else {
            ToastUtils.showShortToast("请输入5个字以上的内容");
        }
    }
}
