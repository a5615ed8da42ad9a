/*
 * Applies the home header reply to MainFragment and ends the pull-to-refresh. A response sets the
 * head info and hides the status view, but only when headerLayout exists. An error shows the
 * status view unless the fragment has a single category. onAfter marks categories ready and
 * schedules HomeHeadRefreshRunnable.
 */
package com.syrerix.cx.main;

import com.syrerix.cx.bean.HomeHeadInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

class HomeHeadCallback extends ResponseCallback<HomeHeadInfo> {

    final MainFragment mainFragment;

    HomeHeadCallback(MainFragment fragment) {
        mainFragment = fragment;
    }

    @Override
    public void onResponse(HomeHeadInfo object) {
        applyHeadInfo(object);
    }

    public void applyHeadInfo(HomeHeadInfo homeHeadInfo) {
        if (mainFragment.headerLayout != null) {
            mainFragment.headerLayout.setHeadInfo(homeHeadInfo);
            mainFragment.hideStatusView();
        }
    }

    @Override
    public void onError(Request request, HttpError httpError) {
        if (!mainFragment.hasSingleCategory()) {
            mainFragment.showStatusView();
        }
    }

    @Override
    public void onAfter() {
        mainFragment.categoryReady = true;
        // Posted with a 100 ms delay on the refresh layout. The runnable then applies any pending
        // category and completes the refresh.
        mainFragment.refreshLayout.postDelayed(new HomeHeadRefreshRunnable(this), 100L);
    }

}
