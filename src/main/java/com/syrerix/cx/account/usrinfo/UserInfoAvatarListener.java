/*
 * Handles the confirm and cancel buttons of a ConfirmDialog. On confirm it reports an event
 * through AnalyseActivity, logs out of HuanxinHelper if that helper says it is logged in, and then
 * calls AppSession.logout with the owning UserInfoActivity. Cancel does nothing.
 */
package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.huanxin.HuanxinHelper;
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
        // Any exception from the HuanxinHelper check or logout is printed and swallowed, so
        // AppSession.logout below still runs.
        try {
            if (HuanxinHelper.getInstance().isLoggedIn()) {
                HuanxinHelper.getInstance().logout2(false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppSession.logout(activity);
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
