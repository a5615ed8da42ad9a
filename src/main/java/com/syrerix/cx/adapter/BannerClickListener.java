/*
 * A ThrottledClickListener subclass for one banner. On click it sends the adapter's activity to
 * the banner's ActivityInfo through ActionRouter, then puts the page url, the banner index and an
 * isFixKeng value of "0" into the listener's parameters.
 */
package com.syrerix.cx.adapter;

import android.view.View;

import com.syrerix.cx.bean.ActivityInfo;
import com.syrerix.cx.main.ActionRouter;
import com.syrerix.cx.widget.ThrottledClickListener;

class BannerClickListener extends ThrottledClickListener {
    final BannerAdapter adapter;
    final ActivityInfo info;
    final int index;

    BannerClickListener(BannerAdapter adapter, int _id, ActivityInfo info, int index) {
        super(_id);
        this.adapter = adapter;
        this.info = info;
        this.index = index;
    }

    @Override
    public void onThrottledClick(View v) {
        ActionRouter.handleActivity(adapter.activity, info);
        this.put("url", info.getPageUrl())
                .put("index", index)
                .put("isFixKeng", "0");
    }
}
