/*
 * Counts down once a second for the order detail screen. Each run takes 1000 ms off
 * activity.lastFetchId, shows the remainder in tipView and reposts itself until the value goes
 * negative.
 */
package com.syrerix.cx.order;

import android.text.format.DateUtils;

import com.syrerix.cx.utils.DateUtils2;

class CountdownRunnable implements Runnable {
    final OrderDetailActivity activity;

    CountdownRunnable(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starting at 2500, the runs show 1500 and then 500; the next run reaches -500 and ends
        // the loop. A value of exactly 0 is still shown.
        activity.lastFetchId -= DateUtils.SECOND_IN_MILLIS;
        if (activity.lastFetchId < 0) {
            activity.paused = false;
        } else {
            activity.paused = true;
            if (activity.tipView != null) {
                activity.tipView.setText(DateUtils2.formatTimeUtc(activity.lastFetchId));
            }
        }
        // Without tipView nothing reposts, so the countdown stops after this run.
        if (activity.paused) {
            if (activity.tipView != null) {
                activity.tipView.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
            }
        } else {
            if (activity.tipView != null) {
                activity.tipView.removeCallbacks(this);
            }
        }

    }
}
