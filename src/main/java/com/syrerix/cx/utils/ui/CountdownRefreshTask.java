/*
 * Runs on the UI thread after CountdownTickTask posts it: redraws the countdown, then clears
 * tickPosted so the next tick can post again.
 */
package com.syrerix.cx.utils.ui;

class CountdownRefreshTask implements Runnable {
    final CountdownTimerView countdownView;

    CountdownRefreshTask(CountdownTimerView countdownView){
        this.countdownView = countdownView;
    }

    @Override
    public void run() {
        countdownView.updateDisplay();
        countdownView.tickPosted = false;
    }
}
