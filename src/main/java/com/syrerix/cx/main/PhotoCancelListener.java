/*
 * Dialog button handler that only dismisses the dialog. The photo list is left unchanged.
 */
package com.syrerix.cx.main;

import android.content.DialogInterface;

class PhotoCancelListener implements android.content.DialogInterface.OnClickListener {

    final PhotoPreviewActivity activity;

    PhotoCancelListener(PhotoPreviewActivity photopreviewactivity) {
        activity = photopreviewactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
