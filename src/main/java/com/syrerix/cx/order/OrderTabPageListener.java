/*
 * Reports an analytics event whenever the order history pager settles on a page: one event for the
 * first page and another for every other page.
 */
package com.syrerix.cx.order;

import android.support.v4.view.ViewPager;

import com.syrerix.cx.analyse.AnalyseActivity;

class OrderTabPageListener implements ViewPager.OnPageChangeListener {
    final OrderHistoryActivity activity;

    OrderTabPageListener(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        AnalyseActivity.reportEvent(i == 0 ? (new AnalyseActivity.EventParams(88)) : (new AnalyseActivity.EventParams(87)));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
