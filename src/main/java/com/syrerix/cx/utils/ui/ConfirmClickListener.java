/*
 * Positive-button handler for ConfirmDialog: it dismisses the clicked dialog first and then calls
 * the listener's onConfirm, so the callback sees the dialog already closed.
 */
package com.syrerix.cx.utils.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;
    final ConfirmDialog.ConfirmListener listener;

    ConfirmClickListener(ConfirmDialog dialog, ConfirmDialog.ConfirmListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        di.dismiss();
        listener.onConfirm();
    }
}
