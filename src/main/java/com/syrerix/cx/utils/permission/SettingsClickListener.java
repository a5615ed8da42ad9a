/*
 * Positive-button handler for the rationale dialog; it only hands off to openAppSettings, which
 * reports and advances after the settings screen returns.
 */
package com.syrerix.cx.utils.permission;

import android.content.DialogInterface;

class SettingsClickListener implements DialogInterface.OnClickListener {
    final PermissionHandlerActivity activity;

    SettingsClickListener(PermissionHandlerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openAppSettings();
    }
}
