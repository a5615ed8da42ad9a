/*
 * Screen for writing a comment on one activity. start passes the activity id in the intent, and
 * onCreate reads it and wires the header's right-hand view to CommentSubmitListener. That listener
 * reads commentInput and activityId and fills loadingDialog, and after a successful submission
 * finishWithResult returns RESULT_OK to the caller.
 */
package com.syrerix.cx.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.LoadingDialog;

/**
 * 活动评价详情界面
 */
public class TopicCommentDetailActivity extends AnalyseActivity {
    private HeadLayout headLayout;
    private RelativeLayout rootLayout;

    /**
     * Holds -1 when the intent carries no id, as read in onCreate.
     */
    long activityId;
    LoadingDialog loadingDialog;

    private static final String EXTRA_ACTIVITY_ID = "activityId";
    public static final int REQUEST_CODE = 1;

    EditText commentInput;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.TopicCommentDetailActivity;
    }

    public static void start(Context context, long activityId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        intent.setClass(context, TopicCommentDetailActivity.class);

        // From an Activity the screen starts for a result with request code 101 and no transition
        // animation. Any other context cannot start for a result, and Android needs
        // FLAG_ACTIVITY_NEW_TASK to launch an activity from it.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_comment_detail);

        activityId = getIntent().getLongExtra(EXTRA_ACTIVITY_ID, -1);
        headLayout = (HeadLayout) findViewById(R.id.head_layout);
        headLayout.showRight();
        commentInput = (EditText) findViewById(R.id.et_add_comment_content);

        headLayout.getRightView().setOnClickListener(new CommentSubmitListener(this));
    }

    /**
     * CommentSubmitCallback calls this after the server reports success, so isCommit is true
     * there; the caller reads it back from the "isCommit" extra alongside RESULT_OK.
     */
    final void finishWithResult(boolean isCommit) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isCommit", isCommit);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

}
