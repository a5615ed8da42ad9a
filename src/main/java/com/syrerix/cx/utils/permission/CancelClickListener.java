/*
 * Negative-button handler for the rationale dialog: it reports the current request's results to
 * its callback, then moves the activity on to the next queued request.
 */
package com.syrerix.cx.utils.permission;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PermissionHandlerActivity activity;

    CancelClickListener(PermissionHandlerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.notifyCallback();
        activity.requestNextPermissions();
    }
}
