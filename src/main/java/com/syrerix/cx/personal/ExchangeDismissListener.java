/*
 * Dialog button handler on the exchange screen that just closes its dialog, changing nothing else
 * on the activity.
 */
package com.syrerix.cx.personal;

import android.content.DialogInterface;

class ExchangeDismissListener implements DialogInterface.OnClickListener {
    final ExchangeActivity activity;

    ExchangeDismissListener(ExchangeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
