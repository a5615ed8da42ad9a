/*
 * Shows one remote image in a dialog. loadImage shows the dialog, then points its image view at a
 * URL built from a formatted prefix carrying the dialog's width and height plus the given suffix.
 * showLatestAd builds an ad dialog from the first banner in AppSession, wiring AdClickListener and
 * AdCancelListener. showPicture shows any image in a dialog that back press or an outside touch
 * cannot cancel.
 */
package com.syrerix.cx.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureShowDialog extends BaseDialog {
    private ImageView imageView;
    private String imageUrl;

    public PictureShowDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.imageView = (ImageView) findViewById(R.id.iv_pic_show);
    }

    public void loadImage(String url, View.OnClickListener onClickListener) {
        // show() must come first: imageView is assigned in onCreate, which runs on the first show,
        // so before that the field is null.
        show();
        this.imageView.setImageURI(Uri.parse(FormatUtils.format("http://img13.cdn.example/JV/s%dx%d_", width, height) + url));
        // A null listener is replaced by the base dialog's default click listener.
        if (onClickListener == null) {
            onClickListener = getDefaultClickListener();
        }
        this.imageView.setOnClickListener(onClickListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_picture_show;
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    // Shows the first banner unless its id matches the stored one
    public static PictureShowDialog showLatestAd(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        PictureShowDialog pictureShowDialog = null;
        JSONArray bannerList = AppSession.getBannerList();
        if (bannerList != null && bannerList.length() > 0) {
            JSONObject jsonObject = JsonUtils.getJsonObject(bannerList, 0);
            // A banner without an id yields the string "-1", which is then compared like any other
            // id.
            String str = "" + JsonUtils.optLong(jsonObject, "id", Long.valueOf(-1L));
            // The dialog is built only when no last ad id is stored or the stored id differs from
            // this one; with no banners or a matching id the method shows nothing and returns
            // null.
            if (AppSession.getLastAdId().length() == 0 || AppSession.getLastAdId().compareTo(str) != 0) {
                pictureShowDialog = new PictureShowDialog(activity);
                // Listeners are attached before loadImage because loadImage shows the dialog
                // immediately.
                pictureShowDialog.setClickListener(new AdClickListener(activity, jsonObject, str, pictureShowDialog));
                pictureShowDialog.setOnCancelListener(new AdCancelListener(str));
                pictureShowDialog.setOnDismissListener(onDismissListener);
                pictureShowDialog.loadImage(JsonUtils.optString(jsonObject, "minor_image", ""), null);
            }
        }
        return pictureShowDialog;
    }

    public static void showPicture(Context context, String str, DialogInterface.OnDismissListener onDismissListener, View.OnClickListener onClickListener) {
        PictureShowDialog pictureShowDialog = new PictureShowDialog(context);
        pictureShowDialog.setOnDismissListener(onDismissListener);
        pictureShowDialog.loadImage(str, onClickListener);
        pictureShowDialog.setCancelable(false);
        pictureShowDialog.setCanceledOnTouchOutside(false);
    }
}
