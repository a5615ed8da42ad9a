package com.syrerix.cx.main;

import android.view.View;

import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.ui.ToastUtils;

class LauncherSkipClickListener implements View.OnClickListener {

    final LauncherActivity activity;

    LauncherSkipClickListener(LauncherActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        // Each click counts state down. Once it is below zero, every further click shows the toast
        // and turns logging on.
        activity.state--;
        if (activity.state < 0) {
            ToastUtils.showShortToast(" ");
            JLog.setLogEnabled(true);
        }
    }

}
