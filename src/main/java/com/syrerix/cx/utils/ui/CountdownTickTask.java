/*
 * A Timer-thread tick that passes the countdown redraw to the UI thread through View.post, with at
 * most one refresh queued and none while the window is GONE.
 */
package com.syrerix.cx.utils.ui;

import android.view.View;

import java.util.TimerTask;

class CountdownTickTask extends TimerTask {
    final CountdownTimerView countdownView;

    CountdownTickTask(CountdownTimerView countdownView){
        this.countdownView = countdownView;
    }

    @Override
    public void run() {
        if(!countdownView.tickPosted && countdownView.getWindowVisibility() != View.GONE) {
            countdownView.tickPosted = true;
            if(!countdownView.post(countdownView.tickRunnable)) {
                // post() returns false when the runnable can't be queued; clearing the flag lets a
                // later tick try again.
                countdownView.tickPosted = false;
            }
        }
    }
}
