/*
 * Drives pull-to-refresh for the topic list. Starting a refresh resets pageNum to 0, so the next
 * result replaces the list, and then calls unsyncCart. A pull is allowed only when the recycler
 * view can be pulled down.
 */
package com.syrerix.cx.topic;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class TopicRefreshHandler extends PtrDefaultHandler {

    final TopicFragment fragment;

    TopicRefreshHandler(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.pageNum = 0;
        fragment.unsyncCart();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, fragment.recyclerView, header);
    }
}
