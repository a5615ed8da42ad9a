/*
 * Runnable that turns off the swipe-refresh spinner; RefreshHelper.hideRefresh posts it after a
 * short delay.
 */
package com.syrerix.cx.utils.ui;

import android.support.v4.widget.SwipeRefreshLayout;

final class HideRefreshTask implements Runnable {
    final SwipeRefreshLayout layout;

    HideRefreshTask(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setRefreshing(false);
    }
}
