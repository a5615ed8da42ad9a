/*
 * Runnable that turns the swipe-refresh spinner on; RefreshHelper.showRefresh posts it after a 150
 * ms delay.
 */
package com.syrerix.cx.utils.ui;

import android.support.v4.widget.SwipeRefreshLayout;

final class ShowRefreshTask implements Runnable {
    final SwipeRefreshLayout layout;

    ShowRefreshTask(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setRefreshing(true);
    }
}
