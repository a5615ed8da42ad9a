/*
 * Redraws a CountdownTimer on the handler's thread.
 */
package com.syrerix.cx.countdown;

class UpdateRunnable implements Runnable {
    final CountdownTimer countdownTimer;

    UpdateRunnable(CountdownTimer countdownTimer) {
        this.countdownTimer = countdownTimer;
    }

    public void run() {
        countdownTimer.refresh();
        // Cleared after refresh so TickTask can queue the next redraw; while it is set, ticks skip
        // posting.
        countdownTimer.updatePending = false;
    }
}
