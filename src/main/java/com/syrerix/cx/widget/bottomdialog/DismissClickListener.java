/*
 * Dismisses the feedback dialog when its cancel button is clicked; BottomFeedbackDialog.onCreate
 * wires it up.
 */
package com.syrerix.cx.widget.bottomdialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BottomFeedbackDialog dialog;

    DismissClickListener(BottomFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
