package com.syrerix.cx.personal.duiba;

import android.content.DialogInterface;

/**
 * Negative button of the copy-code dialog. It just dismisses, and the code stays copied.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final CreditWebCallback parent;

    CancelClickListener(CreditWebCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
