/*
 * Handles the call dialog's cancel button by dismissing that alert; the stored feedback dialog is
 * never read.
 */
package com.syrerix.cx.widget.bottomdialog;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final BottomFeedbackDialog dialog;

    CancelClickListener(BottomFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
