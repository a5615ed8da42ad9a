/*
 * Shows or hides a SwipeRefreshLayout's spinner after a 150 ms delay by posting ShowRefreshTask or
 * HideRefreshTask on a Handler bound to the calling thread's Looper.
 */
package com.syrerix.cx.utils.ui;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

public class RefreshHelper {
    private static final int DELAY_MILLIS = 150;

    /**
     * 延迟显示刷新条
     */
    public static void showRefresh(SwipeRefreshLayout refreshLayout) {
        new Handler().postDelayed(new ShowRefreshTask(refreshLayout), DELAY_MILLIS);
    }

    /**
     * 延迟隐藏刷新条
     */
    public static void hideRefresh(SwipeRefreshLayout refreshLayout) {
        new Handler().postDelayed(new HideRefreshTask(refreshLayout), DELAY_MILLIS);
    }
}
