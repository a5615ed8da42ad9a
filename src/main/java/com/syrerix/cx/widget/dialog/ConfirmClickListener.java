/*
 * Handles the confirm button: calls the dialog's callback onConfirm when one is set, then
 * dismisses the dialog, with or without a callback.
 */
package com.syrerix.cx.widget.dialog;

import android.view.View;

 class ConfirmClickListener implements View.OnClickListener {
     final CustomDialog dialog;
     ConfirmClickListener(CustomDialog customdialog) {
        this.dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }

        dialog.dismiss();
    }
}
