/*
 * Acts as a hub that sends the user to one of three places: a bottom contact dialog, the feedback
 * form, or a common-problems web page. The hint text comes from a remotely configured string, and
 * onClick switches on the tapped view's id to choose the destination.
 */
package com.syrerix.cx.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;
import com.syrerix.cx.utils.ui.TitleBarHelper;
import com.syrerix.cx.widget.bottomdialog.BottomFeedbackDialog;

public class HelpFeedbackActivity extends AnalyseActivity implements View.OnClickListener {

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.HelpFeedbackActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removing the window background leaves the layout's background as the only one painted.
        getWindow().setBackgroundDrawable(null);

        setContentView(R.layout.activity_help_feedback);
        TitleBarHelper.initTitleBar(this, "客服与反馈");
        // The feedback hint is read from remote configuration under me_feedback; if it has no
        // value, the hint stays blank.
        String feedbackText = RemoteStringCache.getStringOr(
                "me_feedback", "");
        ((TextView) findViewById(R.id.tv_helpfeedback_feedback_tip)).setText(feedbackText);

        findViewById(R.id.tv_contact).setOnClickListener(this);
        findViewById(R.id.rl_helpfeedback_feedback).setOnClickListener(this);
        // The activity itself is the single listener for all three rows, so each new clickable row
        // also needs a case in onClick.
        findViewById(R.id.rl_helpfeedback_common_problems).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact:
                showBottomDialog();
                break;
            case R.id.rl_helpfeedback_feedback:
                startActivity(new Intent(HelpFeedbackActivity.this, FeedbackActivity.class));
                break;
            case R.id.rl_helpfeedback_common_problems:
                // Opens the common-problems page in the app's own web screen with a fixed title.
                SyreRixWebActivity.launch(this, "http://help.example/share/page/service_help.jsp", "常见问题", false);
                break;
            default:
                break;
        }
    }

    private void showBottomDialog() {
        BottomFeedbackDialog dialog = new BottomFeedbackDialog(this);
        dialog.show();
    }
}
