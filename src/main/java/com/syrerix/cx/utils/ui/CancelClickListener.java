/*
 * Negative-button handler for ConfirmDialog: it dismisses the clicked dialog first and then calls
 * the listener's onCancel, so the callback runs after the dialog has closed.
 */
package com.syrerix.cx.utils.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;
    final ConfirmDialog.ConfirmListener listener;

    CancelClickListener(ConfirmDialog dialog, ConfirmDialog.ConfirmListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onCancel();
    }
}
