package com.syrerix.cx.main;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.syrerix.cx.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity outer) {
        activity = outer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Example: with 4 images, being on position 3 and dragged 25% or more toward a next page
        // ends the guide.
        if ((position == GuideActivity.bgImages.length - 1)
                && positionOffset >= 0.25F) {
            GuideActivity.finishGuide(activity);
        }

    }

    @Override
    public void onPageSelected(int position) {

        ImageView[] imageView = new ImageView[4];
        int[] iv_layoutIDs = {R.id.iv_guide_ctrl1, R.id.iv_guide_ctrl2,
                R.id.iv_guide_ctrl3, R.id.iv_guide_ctrl4};
        for (int i = 0; i < imageView.length; i++) {
            imageView[i] = (ImageView) activity.findViewById(iv_layoutIDs[i]);
        }

        // The loop runs over bgImages.length but indexes a four-slot array, so the image count
        // must not exceed four.
        for (int i = 0; i < GuideActivity.bgImages.length; ++i) {
            int resId = position == i ? R.drawable.launch_pagectrl_current
                    : R.drawable.launch_pagectrl_normal;
            imageView[i].setImageResource(resId);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing to do
    }

}
