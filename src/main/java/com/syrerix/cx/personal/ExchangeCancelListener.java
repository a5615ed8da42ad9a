/*
 * Dialog button handler for the exchange screen whose only effect is to dismiss the dialog it
 * belongs to.
 */
package com.syrerix.cx.personal;

import android.content.DialogInterface;

class ExchangeCancelListener implements DialogInterface.OnClickListener {
    final ExchangeActivity activity;

    ExchangeCancelListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
