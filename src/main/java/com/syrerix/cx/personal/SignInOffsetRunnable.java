/*
 * Measures how far the score icon must fly to reach the score view and starts that flight.
 */
package com.syrerix.cx.personal;

class SignInOffsetRunnable implements Runnable {
    final SignInActivity activity;
    final int[] firstLocation;
    final int[] secondLocation;

    SignInOffsetRunnable(SignInActivity activity, int[] first, int[] second) {
        this.activity = activity;
        this.firstLocation = first;
        this.secondLocation = second;
    }

    @Override
    public void run() {
        // Both positions are read when run, into caller-supplied arrays of at least two ints.
        // Example: an icon at (100, 500) and a view at (300, 120) give an offset of (200, -380).
        activity.scoreIcon.getLocationInWindow(firstLocation);
        activity.scoreView.getLocationInWindow(secondLocation);
        int xOffset = secondLocation[0] - firstLocation[0];
        int yOffset = secondLocation[1] - firstLocation[1];
        activity.playFlyAnimation(xOffset, yOffset);
    }
}
