/*
 * Routes a feedback item click by index: 1 starts the online service, 0 copies the official
 * account, and any other value shows the call dialog. The sheet is dismissed afterwards in every
 * case.
 */
package com.syrerix.cx.widget.bottomdialog;

import android.view.View;

class FeedbackItemClickListener implements View.OnClickListener {
    final BottomFeedbackDialog dialog;
    final int type;

    FeedbackItemClickListener(BottomFeedbackDialog dialog, int i) {
        this.dialog = dialog;
        this.type = i;
    }

    @Override
    public void onClick(View v) {
        if (type == 0) {
            BottomFeedbackDialog.copyOfficialAccount(dialog.getContext());
        } else if (type == 1) {
            BottomFeedbackDialog.startOnlineService(dialog.getContext());
        } else {
            dialog.showCallDialog();
        }
        dialog.dismiss();
    }
}
