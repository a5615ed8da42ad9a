package com.syrerix.cx.main;

import android.content.DialogInterface;

/**
 * The dismiss callback does nothing.
 */
class UpdateDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    UpdateDismissListener(MainActivity outer) {
        activity = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
