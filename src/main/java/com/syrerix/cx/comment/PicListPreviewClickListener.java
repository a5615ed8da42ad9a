/*
 * Click on a photo slot drawn by showPics: opens PhotoPreviewActivity on activity.picPaths at this
 * slot's index, reading the list at click time so later changes are seen.
 */
package com.syrerix.cx.comment;

import android.view.View;

import com.syrerix.cx.main.PhotoPreviewActivity;

class PicListPreviewClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;
    final int                   index;

    PicListPreviewClickListener(CommentDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        PhotoPreviewActivity.start(activity, activity.picPaths, true, index);
    }
}
