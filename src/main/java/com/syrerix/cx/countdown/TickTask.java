package com.syrerix.cx.countdown;

import android.view.View;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final CountdownTimer countdownTimer;

    TickTask(CountdownTimer countdownTimer) {
        this.countdownTimer = countdownTimer;
    }

    @Override public void run() {
        // Skips the post when the view has been collected or its window is GONE. The timer keeps
        // ticking either way.
        if (!countdownTimer.updatePending && countdownTimer.getView() != null && countdownTimer.getView().getWindowVisibility() != View.GONE) {
            // Takes the return value of post(), so a failed post leaves the flag false and the
            // next tick tries again.
            countdownTimer.updatePending = CountdownTimer.handler.post(countdownTimer.updateRunnable);
        }
    }
}
