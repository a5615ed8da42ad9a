package com.syrerix.cx.main;

import android.view.View;

/**
 * Enter button on the guide pager. It finishes the guide through the adapter's activity.
 */
class GuideEnterClickListener implements View.OnClickListener {

    final GuideActivity.GuidePagerAdapter holder;

    GuideEnterClickListener(GuideActivity.GuidePagerAdapter outer) {
        holder = outer;
    }

    @Override
    public void onClick(View v) {
        GuideActivity.finishGuide(holder.activity);
    }

}
