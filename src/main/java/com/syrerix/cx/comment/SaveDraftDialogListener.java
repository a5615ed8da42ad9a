/*
 * Positive button of the draft dialog: dismisses the dialog, then saveDraft stores the input and
 * finishes the screen.
 */
package com.syrerix.cx.comment;

import android.content.DialogInterface;

class SaveDraftDialogListener implements DialogInterface.OnClickListener {
    final CommentDetailActivity activity;

    SaveDraftDialogListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.saveDraft();
    }
}
