/*
 * Reminder dialog button that turns the activity's remind switch on, then dismisses the dialog,
 * whatever state the switch had before.
 */
package com.syrerix.cx.personal;

import android.content.DialogInterface;

class SignInCheckOnListener implements DialogInterface.OnClickListener {
    final SignInActivity activity;

    SignInCheckOnListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.remindSwitch.setChecked(true);
        dialog.dismiss();
    }
}
