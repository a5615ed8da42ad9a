/*
 * Cancel button for the address confirmation dialog; it only dismisses the dialog and leaves order
 * state untouched.
 */
package com.syrerix.cx.settlement;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SettlementActivity activity;

    DismissDialogListener(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
