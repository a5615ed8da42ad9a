/*
 * Reports an analytics event each time a pager page becomes selected: 112 for the first page and
 * 113 for any other page. The scroll callbacks do nothing.
 */
package com.syrerix.cx.comment;

import android.support.v4.view.ViewPager;

import com.syrerix.cx.analyse.AnalyseActivity;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final CommentHistoryActivity activity;

    TabPageChangeListener(CommentHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AnalyseActivity.reportEvent(position == 0 ? new AnalyseActivity.EventParams(112) : new AnalyseActivity.EventParams(113));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
