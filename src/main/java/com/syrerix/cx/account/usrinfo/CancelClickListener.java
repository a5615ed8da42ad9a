/*
 * Makes the title bar's left button behave like Back by calling cancelAndFinish, which shows any
 * cancel toast and finishes with RESULT_CANCELED.
 */
package com.syrerix.cx.account.usrinfo;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final BindPhoneActivity activity;

    CancelClickListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelAndFinish();
    }
}
