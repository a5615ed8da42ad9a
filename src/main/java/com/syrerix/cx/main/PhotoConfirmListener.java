/*
 * Confirming the dialog deletes the current photo through the activity and then dismisses the
 * dialog.
 */
package com.syrerix.cx.main;

import android.content.DialogInterface;

class PhotoConfirmListener implements android.content.DialogInterface.OnClickListener {

    final PhotoPreviewActivity activity;

    PhotoConfirmListener(PhotoPreviewActivity photopreviewactivity) {
        activity = photopreviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The delete runs before dismiss, while the dialog is still open.
        activity.deleteCurrent();
        dialoginterface.dismiss();
    }
}
