/*
 * Forwards the list's load-more event to the fragment's loadPage, which does nothing while a
 * request is already running.
 */
package com.syrerix.cx.collection;

import com.syrerix.cx.widget.recyclerview.LoadMoreRecyclerView;

class PageLoadListener implements LoadMoreRecyclerView.OnLoadMoreListener {

    final CollectionFragment fragment;

    PageLoadListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadPage();
    }
}
