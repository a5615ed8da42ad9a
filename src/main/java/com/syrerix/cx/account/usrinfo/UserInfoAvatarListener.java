package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ui.ConfirmDialog;

class UserInfoAvatarListener implements ConfirmDialog.ConfirmListener {
    final UserInfoActivity activity;

    UserInfoAvatarListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(100));
        AppSession.logout(activity);
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
