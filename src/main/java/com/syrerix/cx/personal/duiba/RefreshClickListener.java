package com.syrerix.cx.personal.duiba;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final CreditActivity activity;

    RefreshClickListener(CreditActivity activity) {
        this.activity = activity;
    }

    /**
     * The refresh button delegates entirely to the activity's refreshPage.
     */
    @Override
    public void onClick(View v) {
        activity.refreshPage();
    }
}
