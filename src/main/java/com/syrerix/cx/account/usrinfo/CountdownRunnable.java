/*
 * Drives the SMS-code countdown on BindPhoneActivity's button. It reschedules itself once a second
 * while countdown is positive, then restores and re-enables the button.
 */
package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.utils.FormatUtils;

class CountdownRunnable implements Runnable {
    final BindPhoneActivity activity;

    CountdownRunnable(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The text is set before the decrement, so starting from 60 the button shows 60秒 down to
        // 1秒. The next tick sees 0, shows 获取 and enables the button, about 60 seconds after the
        // start.
        if (activity.countdown > 0) {
            activity.getCodeButton.setText(FormatUtils.format("%d秒", activity.countdown));
            activity.handler.postDelayed(this, 1000);
            activity.countdown--;
        } else {
            activity.getCodeButton.setText("获取");
            activity.getCodeButton.setEnabled(true);
            activity.handler.removeCallbacks(activity.countdownRunnable);
        }
    }
}
