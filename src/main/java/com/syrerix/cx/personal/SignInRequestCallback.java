/*
 * Handles the sign-in request. Success updates the points and header, picks the score icon, stores
 * the bonus and starts the score animation. Failure turns the header button into a retry button.
 */
package com.syrerix.cx.personal;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.SignInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

class SignInRequestCallback extends ResponseCallback<SignInfo> {
    final SignInActivity activity;

    SignInRequestCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignInfo response) {
        applySignIn(response);
    }

    @Override
    public void onError(Request request, HttpError error) {
        // After the error is handled, the header's right view is re-enabled with its icon cleared.
        // This restores the button that SignInRetryClickListener disables.
        error.handle(activity);
        activity.headLayout.getRightView().setEnabled(true);
        activity.headLayout.setRightIcon(0);
        activity.headLayout.setRightText("签到");
        activity.headLayout.setRightClickListener(new SignInRetryClickListener(this));
    }

    public void applySignIn(SignInfo response) {
        activity.showTotalPoint(response);
        activity.setupHeader();
        // A signScore of 2 picks the second icon, and any other value uses the first.
        if (response.getPointInfo().signScore == 2) {
            activity.scoreIcon.setImageResource(R.drawable.checkin_2);
        } else {
            activity.scoreIcon.setImageResource(R.drawable.checkin_1);
        }
        activity.extraScore = response.getPointInfo().extraScore;
        activity.startScoreAnimation();

        // The streak is bumped locally rather than read from the response, so 4 days become 5.
        activity.continuousDays++;
        activity.showContinuousDays();
    }
}
