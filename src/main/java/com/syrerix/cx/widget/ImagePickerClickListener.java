/*
 * Routes a choice from the image picker list: item 0 starts the camera, item 1 opens the gallery,
 * and any other item only closes the dialog.
 */
package com.syrerix.cx.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class ImagePickerClickListener implements DialogInterface.OnClickListener  {
    final Context context;
    final ImagePickerDialog dialog;

    ImagePickerClickListener(ImagePickerDialog imagePickerDialog, Context context) {
        this.dialog = imagePickerDialog;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        if (which == 0)
        {
            // The context is cast to Activity, so it must be an Activity or this throws
            // ClassCastException.
            this.dialog.takePhoto((Activity)this.context);
        }
        else if (which == 1)
        {
            this.dialog.pickFromGallery((Activity)this.context);
        }
        dialogInterface.dismiss();
    }
}
