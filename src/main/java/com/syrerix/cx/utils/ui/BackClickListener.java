/*
 * Back-button click for the web screen: the activity's handleBack runs first, and the activity
 * finishes only when that returns false.
 */
package com.syrerix.cx.utils.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SyreRixWebActivity activity;

    BackClickListener(SyreRixWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.handleBack()) {
            activity.finish();
        }
    }
}
