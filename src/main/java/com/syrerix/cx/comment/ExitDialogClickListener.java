/*
 * On the dialog's button, closes the dialog, saves an empty draft through the activity and then
 * finishes the activity, in that order.
 */
package com.syrerix.cx.comment;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final CommentDetailActivity activity;

    ExitDialogClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.saveEmptyDraft();
        activity.finish();
    }
}
