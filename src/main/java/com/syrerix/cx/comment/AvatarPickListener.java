/*
 * On a throttled click, records the tapped image view as the activity's currentPicView, then opens
 * an image picker whose callback later stores the chosen photo URI on that same activity.
 */
package com.syrerix.cx.comment;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.widget.ImagePickerDialog;
import com.syrerix.cx.widget.ThrottledClickListener;

class AvatarPickListener extends ThrottledClickListener {
    final CommentDetailActivity activity;

    AvatarPickListener(CommentDetailActivity activity, int viewId) {
        super(viewId);
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.currentPicView = (SimpleDraweeView) v;
        ImagePickerDialog dialog = new ImagePickerDialog(activity, new AvatarSelectionCallback(this));
        dialog.show();
    }
}
