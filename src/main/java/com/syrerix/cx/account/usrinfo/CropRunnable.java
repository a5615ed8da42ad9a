/*
 * Parses the activity's cameraPhotoPath into a Uri and opens CropActivity on it. UserInfoActivity
 * posts this runnable 100 ms after an OK result for request 20, and the crop result comes back as
 * REQUEST_CROP.
 */
package com.syrerix.cx.account.usrinfo;

import android.net.Uri;

class CropRunnable implements Runnable {
    final UserInfoActivity activity;

    CropRunnable(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri uri = Uri.parse(activity.cameraPhotoPath);
        activity.startCrop(uri);
    }
}
