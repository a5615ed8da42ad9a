/*
 * Throttled handler for the two header actions on the sign-in screen, chosen by view id. Any other
 * id does nothing.
 */
package com.syrerix.cx.personal;

import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.personal.duiba.CreditActivity;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;
import com.syrerix.cx.widget.ThrottledClickListener;

class SignInTopClickListener extends ThrottledClickListener {
    final SignInActivity activity;

    SignInTopClickListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            // Opens the points rules page in the in-app web activity and reports click event 153.
            case R.id.ll_points_rules:
                SyreRixWebActivity.launch(activity, "http://points.example/share/page/scorerule.jsp", "积分规则", false);
                reportClickEvent(153);
                break;

            case R.id.tv_sigin_exchange:
                // pointShopUrl comes from SignInInfoCallback, which only shows this button when
                // the URL is non-empty. The event reported here is 152.
                CreditActivity.launch(activity, activity.pointShopUrl, false);
                reportClickEvent(152);
                break;
        }
    }
}
