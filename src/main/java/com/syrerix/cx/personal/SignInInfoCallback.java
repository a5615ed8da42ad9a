/*
 * Applies the sign-in summary loaded for the activity: points, calendar marks, reminder state,
 * streak length and the point-shop entry.
 */
package com.syrerix.cx.personal;

import android.text.TextUtils;
import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.SignInfo;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;

class SignInInfoCallback extends ResponseCallback<SignInfo> {
    final SignInActivity activity;

    SignInInfoCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignInfo response) {
        applySignInfo(response);
    }

    public void applySignInfo(SignInfo info) {
        // Points are shown even for a null info. Every later step needs a non-null response.
        activity.showTotalPoint(info);
        if (info != null) {
            // If today's date is missing from the sign list, the activity signs in automatically.
            if (!info.getSignList().containsKey(activity.todayDate)) {
                activity.sign();
            }
            if (info.getSignList().size() > 0) {
                activity.calendarView.setSignData(info.getSignList());
            }
            // The switch state is set without animation before setupRemindSwitch runs.
            activity.remindSwitch.setCheckedImmediately(info.isNotify());
            activity.setupRemindSwitch();
            activity.continuousDays = info.getContinueDays();
            activity.showContinuousDays();
            activity.pointShopUrl = info.getPointShopUrl();
            // The exchange entry is shown only for a non-empty shop URL, which
            // SignInTopClickListener later opens.
            if (!TextUtils.isEmpty(activity.pointShopUrl)) {
                View oView = activity.findViewById(R.id.tv_sigin_exchange);
                oView.setVisibility(View.VISIBLE);
            }
        }
    }
}
