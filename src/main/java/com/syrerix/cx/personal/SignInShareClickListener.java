/*
 * Throttled share button on the sign-in screen. It shares the activity's share text and image as
 * they stand at tap time, not when the listener is built.
 */
package com.syrerix.cx.personal;

import android.view.View;

import com.syrerix.cx.share.ShareHelper;
import com.syrerix.cx.widget.ThrottledClickListener;

class SignInShareClickListener extends ThrottledClickListener {
    final SignInActivity activity;

    SignInShareClickListener(SignInActivity activity, int interval) {
        super(interval);
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ShareHelper.shareWithImage(activity, activity.shareDesc, activity.shareImage);
    }
}
