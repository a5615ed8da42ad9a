package com.syrerix.cx.main;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system location settings with request code 0.
 */
class OpenSettingsClickListener implements View.OnClickListener {

    final LocationAddressCallback outer;

    OpenSettingsClickListener(LocationAddressCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        outer.activity.startActivityForResult(intent, 0);
    }
}
