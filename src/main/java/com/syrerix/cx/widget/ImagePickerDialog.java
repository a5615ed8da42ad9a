/*
 * Builds an alert dialog with three list items whose clicks ImagePickerClickListener routes back
 * to takePhoto or pickFromGallery. Those start activities for result with request codes 20 and 21,
 * so the caller's onActivityResult can tell the two apart.
 */
package com.syrerix.cx.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syrerix.cx.utils.FileUtils;

import java.io.File;

public class ImagePickerDialog
        extends AlertDialog.Builder {
    public static final int GALLERY_REQUEST = 21;
    public static final int CAMERA_REQUEST = 20;
    private PhotoCallback callback;

    public ImagePickerDialog(Context context, PhotoCallback callback) {
        super(context);

        this.callback = callback;
        setItems(new String[]{"拍照", "图库", "取消"}, new ImagePickerClickListener(this, context));
    }

    final void pickFromGallery(Activity activity) {
        Intent localIntent = new Intent();
        localIntent.setType("image/*");
        localIntent.setAction("android.intent.action.GET_CONTENT");
        activity.startActivityForResult(localIntent, GALLERY_REQUEST);
    }

    final void takePhoto(Activity activity) {
        Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Proceeds only when some activity can handle the capture intent; otherwise nothing
        // happens.
        if (localIntent.resolveActivity(activity.getPackageManager()) != null) {
            File localFile = FileUtils.createImageFile();
            // The callback gets the target path, prefixed with "file:", before the camera starts,
            // so the caller knows where the photo will be written; a null file skips both the
            // callback and the launch.
            if (callback != null && localFile != null) {
                String tempId = "file:" + localFile.getAbsolutePath();
                callback.onPhotoTaken(tempId);
            }
            if (localFile != null) {
                localIntent.putExtra("output", Uri.fromFile(localFile));
                activity.startActivityForResult(localIntent, CAMERA_REQUEST);
            }
        }
    }

    public interface PhotoCallback {
        void onPhotoTaken(String photoPath);
    }
}
