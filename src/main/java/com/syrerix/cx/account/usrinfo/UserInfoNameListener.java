/*
 * Receives photos from ImagePickerDialog and stores each new photo's path in the activity's
 * cameraPhotoPath field, replacing any earlier path.
 */
package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.widget.ImagePickerDialog;

class UserInfoNameListener implements ImagePickerDialog.PhotoCallback {
    final UserInfoActivity activity;

    UserInfoNameListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTaken(String path) {
        activity.cameraPhotoPath = path;
    }
}
