package com.syrerix.cx.main;

import com.umeng.update.UmengDialogButtonListener;

import com.syrerix.cx.utils.ui.ToastUtils;

class UpdateDialogButtonListener implements UmengDialogButtonListener {

    final UpdateCheckCallback updateCheck;

    UpdateDialogButtonListener(UpdateCheckCallback outer) {
        updateCheck = outer;
    }

    @Override
    public void onClick(int status) {
        // Only status 5 lets the app keep running.
        switch (status) {
            case 5:
                break;
            default:
                ToastUtils.showShortToast("非常抱歉，您需要更新应用才能继续使用");
                updateCheck.activity.finish();
                // Exits the whole process after closing this activity.
                System.exit(0);
                break;
        }
    }

}
