/*
 * Counts down the send-code button once per second: while seconds remain it shows them and reposts
 * itself, and at zero it restores the label and re-enables the button.
 */
package com.syrerix.cx.account;

import com.syrerix.cx.utils.FormatUtils;

class CountdownTask implements Runnable {
    final RegisterActivity activity;

    CountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        if (activity.countdownRemaining > 0) {
            activity.sendSmsButton.setText(
                FormatUtils.format("%d秒", activity.countdownRemaining));
            // Reposted before the decrement, so starting at 3 the button shows 3, 2, 1 seconds,
            // then resets.
            activity.headLayout.postDelayed(this, 1000);
            activity.countdownRemaining--;
        }
        else {
            activity.sendSmsButton.setText("获取");
            activity.sendSmsButton.setEnabled(true);
            activity.headLayout.removeCallbacks(activity.countdownTask);
        }
    }
}
