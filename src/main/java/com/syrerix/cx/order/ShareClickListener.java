/*
 * Throttled-click listener that shares an order through ShareHelper's big-image share, using the
 * title, description and image URL captured at construction.
 */
package com.syrerix.cx.order;

import android.view.View;

import com.syrerix.cx.share.ShareHelper;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.widget.ThrottledClickListener;

class ShareClickListener extends ThrottledClickListener {
    final OrderDetailActivity activity;
    final String title;
    final String description;
    final String imageUrl;
    final String path;

    ShareClickListener(OrderDetailActivity activity, int id, String title, String description, String imageUrl, String path) {
        super(id);
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.path = path;
    }

    @Override
    public void onThrottledClick(View view) {
        // imageUrl is passed as given, while path is first appended to ImageUrls.THUMB_150.
        ShareHelper.shareWithBigImage(this.activity, this.title, this.description, this.imageUrl, ImageUrls.THUMB_150 + this.path, "");
    }
}
