/*
 * Tapping a photo finishes the preview activity that owns the pager adapter.
 */
package com.syrerix.cx.main;

import android.view.View;

class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

    final PhotoPreviewActivity.PhotoPagerAdapter adapter;

    PhotoTapListener(PhotoPreviewActivity.PhotoPagerAdapter photopageradapter) {
        adapter = photopageradapter;
    }

    @Override
    public void onPhotoTap(View view, float f, float f1) {
        adapter.activity.finish();
    }
}
