/*
 * Runs the follow-up steps once the sign-in score animation ends.
 */
package com.syrerix.cx.personal;

import android.view.animation.Animation;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ui.ToastUtils;

class SignInAnimationEndListener implements Animation.AnimationListener {
    final SignInActivity activity;

    SignInAnimationEndListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The reminder dialog appears only if the session says it has not been shown yet.
        if (!AppSession.isSignDialogShown()) {
            activity.showRemindDialog();
        }
        // extraScore is set by SignInRequestCallback before the animation starts. A positive value
        // adds a bonus toast.
        if (activity.extraScore > 0) {
            ToastUtils.showShortToast("成功获得连续签到奖励，请继续加油哦");
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
