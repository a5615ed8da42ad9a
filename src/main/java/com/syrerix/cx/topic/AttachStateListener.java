/*
 * Stops a countdown timer once the watched view leaves its window, so the timer no longer ticks
 * against a detached view.
 */
package com.syrerix.cx.topic;

import android.os.CountDownTimer;
import android.view.View;

class AttachStateListener implements View.OnAttachStateChangeListener {

    final TopicDetailActivity activity;
    final CountDownTimer timer;

    AttachStateListener(TopicDetailActivity activity, CountDownTimer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // A null timer is allowed; detaching then does nothing.
        if (timer != null) {
            timer.cancel();
        }
    }
}
