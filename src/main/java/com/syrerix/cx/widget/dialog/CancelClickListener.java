/*
 * Handles the cancel button: calls the dialog's callback onCancel when one is set, then dismisses
 * the dialog, with or without a callback.
 */
package com.syrerix.cx.widget.dialog;

import android.view.View;

 class CancelClickListener implements View.OnClickListener {
     final CustomDialog dialog;
     CancelClickListener(CustomDialog customdialog) {
        this.dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }

        dialog.dismiss();
    }
}
