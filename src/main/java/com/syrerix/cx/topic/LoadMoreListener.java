/*
 * Forwards the recycler view's load-more request to the fragment's unsyncCart; unlike
 * pull-to-refresh, pageNum is left unchanged.
 */
package com.syrerix.cx.topic;

import com.syrerix.cx.widget.recyclerview.LoadMoreRecyclerView;

class LoadMoreListener implements LoadMoreRecyclerView.OnLoadMoreListener {
    final TopicFragment fragment;

    LoadMoreListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.unsyncCart();
    }
}
