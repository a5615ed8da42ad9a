/*
 * Receives the picker's result and writes the photo URI into tempPhotoUri on the activity, which
 * it reaches through the click listener that created it.
 */
package com.syrerix.cx.comment;

import com.syrerix.cx.widget.ImagePickerDialog;

class AvatarSelectionCallback implements ImagePickerDialog.PhotoCallback {
    final AvatarPickListener parent;

    AvatarSelectionCallback(AvatarPickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPhotoTaken(String uri) {
        parent.activity.tempPhotoUri = uri;
    }
}
