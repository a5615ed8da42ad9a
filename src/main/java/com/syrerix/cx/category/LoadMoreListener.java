/*
 * Connects the recycler view's load-more event to the owning CategoryFragment by calling its
 * loadPage.
 */
package com.syrerix.cx.category;

import com.syrerix.cx.widget.recyclerview.LoadMoreRecyclerView;

class LoadMoreListener implements LoadMoreRecyclerView.OnLoadMoreListener {
    final CategoryFragment fragment;

    LoadMoreListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadPage();
    }
}
