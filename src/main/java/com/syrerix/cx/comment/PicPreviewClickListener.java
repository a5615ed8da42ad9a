/*
 * Click on a slot just filled by refreshPicButtons; it opens the photo preview at that slot
 * through previewPics.
 */
package com.syrerix.cx.comment;

import android.view.View;

class PicPreviewClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;
    final int                   index;

    PicPreviewClickListener(CommentDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.previewPics(index);
    }
}
