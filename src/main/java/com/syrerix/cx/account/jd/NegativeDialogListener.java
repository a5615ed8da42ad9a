package com.syrerix.cx.account.jd;

import android.content.DialogInterface;

class NegativeDialogListener implements DialogInterface.OnClickListener {
    final JDLoginActivity activity;

    NegativeDialogListener(JDLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses explicitly, with the same result as the positive button's default.
        dialog.dismiss();
    }
}
