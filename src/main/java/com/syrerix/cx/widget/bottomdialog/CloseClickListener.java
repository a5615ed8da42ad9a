/*
 * Dismisses the pay dialog when its bd_close view is clicked; PayDialog.onCreate sets it up.
 */
package com.syrerix.cx.widget.bottomdialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PayDialog dialog;

    CloseClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
