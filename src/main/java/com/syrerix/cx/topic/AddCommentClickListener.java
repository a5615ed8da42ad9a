/*
 * Opens the comment screen for the current topic, passing the activity's activityId as the
 * "activityId" extra and starting it for a result with request code 1.
 */
package com.syrerix.cx.topic;

import android.content.Intent;
import android.view.View;

class AddCommentClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    AddCommentClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("activityId", activity.activityId);
        intent.setClass(activity, TopicCommentDetailActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
