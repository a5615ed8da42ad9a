/*
 * Reminder dialog button that turns the activity's remind switch off, then dismisses the dialog,
 * whatever state the switch had before.
 */
package com.syrerix.cx.personal;

import android.content.DialogInterface;

class SignInCheckOffListener implements DialogInterface.OnClickListener {
    final SignInActivity activity;

    SignInCheckOffListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.remindSwitch.setChecked(false);
        dialog.dismiss();
    }
}
