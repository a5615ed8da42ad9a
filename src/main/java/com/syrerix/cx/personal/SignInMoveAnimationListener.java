/*
 * Chains the sign-in animations. When the move animation ends, it plays the success animation
 * between the stored from and to indexes, then hides the behind icon. Start and repeat events do
 * nothing.
 */
package com.syrerix.cx.personal;

import android.view.animation.Animation;

class SignInMoveAnimationListener implements Animation.AnimationListener {
    final SignInActivity activity;
    final int fromIndex;
    final int toIndex;

    SignInMoveAnimationListener(SignInActivity activity, int from, int to) {
        this.activity = activity;
        this.fromIndex = from;
        this.toIndex = to;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.playSignSuccessAnimation(fromIndex, toIndex);
        activity.hideBehindIcon();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
