/*
 * Clears the login activity's loggingIn flag when its progress dialog is cancelled. LoginCallback
 * then skips its work when the login result arrives.
 */
package com.syrerix.cx.huanxin;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final HXLoginActivity activity;

    CancelDialogListener(HXLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loggingIn = false;
    }
}
