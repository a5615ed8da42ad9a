package com.syrerix.cx.account.jd;

import android.content.DialogInterface;

class PositiveDialogListener implements DialogInterface.OnClickListener {
    final JDLoginActivity activity;

    PositiveDialogListener(JDLoginActivity loginActivity) {
        activity = loginActivity;
    }

    /**
     * Does nothing itself; AlertDialog buttons dismiss the dialog on their own.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
