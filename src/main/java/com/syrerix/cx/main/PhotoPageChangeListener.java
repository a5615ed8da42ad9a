/*
 * Keeps the position label in step with the pager. Selecting page index i shows "(i+1)/count", so
 * index 0 of 5 pictures shows "1/5". The other two callbacks do nothing.
 */
package com.syrerix.cx.main;

import android.support.v4.view.ViewPager;

import com.syrerix.cx.utils.FormatUtils;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoPreviewActivity activity;

    PhotoPageChangeListener(PhotoPreviewActivity photopreviewactivity) {
        activity = photopreviewactivity;
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        activity.indexText.setText(FormatUtils.format("%d/%d",new Object[]{Integer.valueOf(i + 1), Integer.valueOf(activity.pictures.size())}));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
