/*
 * A click asks the preview activity for a delete confirmation through confirmDelete.
 */
package com.syrerix.cx.main;

import android.view.View;

class PhotoClickListener implements android.view.View.OnClickListener {

    final PhotoPreviewActivity activity;

    PhotoClickListener(PhotoPreviewActivity photopreviewactivity) {
        activity = photopreviewactivity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDelete();
    }
}
