package com.syrerix.cx.countdown;

import android.view.View;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final CountdownTimer countdownTimer;

    TickTask(CountdownTimer countdownTimer) {
        this.countdownTimer = countdownTimer;
    }

    @Override public void run() {
        // Stops the timer once the view has been collected. Skips the post while its window is
        // GONE; the timer keeps ticking then.
        if (countdownTimer.getView() == null) {
            countdownTimer.stop();
        } else if (!countdownTimer.updatePending && countdownTimer.getView().getWindowVisibility() != View.GONE) {
            // The flag is set before the post, as the update may run and clear it before post()
            // returns. A failed post leaves the flag false and the next tick tries again.
            countdownTimer.updatePending = true;
            if (!CountdownTimer.handler.post(countdownTimer.updateRunnable)) {
                countdownTimer.updatePending = false;
            }
        }
    }
}
