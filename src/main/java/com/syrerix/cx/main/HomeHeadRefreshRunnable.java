/*
 * Runs after the header request ends. A non-zero pendingCategoryId is selected and then reset to
 * 0, so it is applied once. The refresh indicator is completed either way.
 */
package com.syrerix.cx.main;

class HomeHeadRefreshRunnable implements Runnable {
    final HomeHeadCallback callback;

    HomeHeadRefreshRunnable(HomeHeadCallback homeheadcallback) {
        callback = homeheadcallback;
    }

    @Override
    public void run() {
        if (callback.mainFragment.pendingCategoryId != 0L) {
            callback.mainFragment.selectCategory(callback.mainFragment.pendingCategoryId);
            callback.mainFragment.pendingCategoryId = 0L;
        }
        callback.mainFragment.refreshLayout.refreshComplete();
    }
}
