/*
 * Routes a tapped topic row to ActionRouter.handleTopic with the topic captured at bind time. It
 * casts the fragment's context to Activity, so that context must be an Activity.
 */
package com.syrerix.cx.topic;

import android.app.Activity;
import android.view.View;

import com.syrerix.cx.bean.TopicInfo;
import com.syrerix.cx.main.ActionRouter;

class TopicItemClickListener implements View.OnClickListener {
    final TopicAdapter adapter;

    final TopicInfo info;

    TopicItemClickListener(TopicAdapter adapter, TopicInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        TopicInfo topic = info;
        ActionRouter.handleTopic((Activity) adapter.fragment.context, topic);
    }
}
