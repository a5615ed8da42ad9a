/*
 * Turns a slide-out of the sheet into a dismiss of its dialog; collapse gestures have no effect.
 */
package com.syrerix.cx.widget.bottomdialog;

class DialogDismisser implements ClosableSlidingLayout.SlideListener {
    final BaseBottomDialog dialog;

    DialogDismisser(BaseBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }

    @Override
    public void onCollapse() {

    }
}
