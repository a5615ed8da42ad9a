/*
 * Ends the hide animation of the activity's behind icon by setting it to GONE, so it stops drawing
 * and frees its layout space. Start and repeat events are ignored.
 */
package com.syrerix.cx.personal;

import android.view.View;
import android.view.animation.Animation;

class SignInHideAnimationListener implements Animation.AnimationListener {
    final SignInActivity activity;

    SignInHideAnimationListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.behindIcon.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
