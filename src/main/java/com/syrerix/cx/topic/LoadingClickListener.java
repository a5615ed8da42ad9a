/*
 * Turns the tapped footer text into a loading message and asks the activity for the next comment
 * page.
 */
package com.syrerix.cx.topic;

import android.view.View;
import android.widget.TextView;

class LoadingClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    LoadingClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With clicks disabled, repeated taps on this footer cannot call loadMoreComments again.
        v.setClickable(false);
        ((TextView) v).setText("正在加载...");
        activity.loadMoreComments();
    }
}
