/*
 * Runs one second of a CountdownTicker: it lowers the remaining time, updates the view and the
 * listener, then reposts itself.
 */
package com.syrerix.cx.countdown;

import com.syrerix.cx.utils.DateUtils2;

class TickRunnable implements Runnable {
    final CountdownTicker countdownTicker;

    TickRunnable(CountdownTicker countdownTicker) {
        this.countdownTicker = countdownTicker;
    }

    public void run() {
        countdownTicker.remainingMillis -= 1000;
        // 1000 ms or less counts as expired, so starting from 3000 the first run shows 2000 and
        // the next run marks expiry.
        if (countdownTicker.remainingMillis <= 1000) {
            if (countdownTicker.view != null) {
                countdownTicker.view.setText("价格过期");
            }
            countdownTicker.expired = true; // 结束
        } else {
            if (countdownTicker.view != null) {
                countdownTicker.view.setText(DateUtils2.formatMinuteSecond(countdownTicker.remainingMillis));
            }
        }

        if (countdownTicker.listener != null) {
            countdownTicker.listener.onTick(countdownTicker.remainingMillis);
        }

        // On expiry, the repost made here is removed just below, so the loop ends after the
        // listener has been told.
        if (countdownTicker.running && countdownTicker.view != null) {
            countdownTicker.view.postDelayed(this, 1000);
        }
        if (countdownTicker.expired && countdownTicker.view != null) {
            countdownTicker.view.removeCallbacks(this);
        }
    }
}
