package com.syrerix.cx.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.syrerix.cx.main.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Opens the tapped comment picture, with the others of the comment, in the full-screen preview.
 */
class PicClickListener implements View.OnClickListener {
    final ShowPicLayout layout;
    final List<String> pics;
    final int index;

    PicClickListener(ShowPicLayout layout, List<String> pics, int index) {
        this.layout = layout;
        this.pics = pics;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Context context = layout.getContext();
        if (context instanceof Activity) {
            ArrayList<String> urls = new ArrayList<>();
            for (String pic : pics) {
                urls.add(String.format(Locale.CHINA, "http://img13.360buyimg.com/JV/s%dx%d_", 800, 800) + pic);
            }
            PhotoPreviewActivity.start((Activity) context, urls, false, index);
        }
    }
}
