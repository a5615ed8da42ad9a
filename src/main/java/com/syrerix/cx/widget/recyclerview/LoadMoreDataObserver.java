package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * The {@link RecyclerView.AdapterDataObserver} used by {@link LoadMoreRecyclerView}
 * to listen for Adapter data changes so
 * that the Footer can be shown again if already hidden
 */
class LoadMoreDataObserver extends RecyclerView.AdapterDataObserver {
    final LoadMoreRecyclerView recyclerView;

    LoadMoreDataObserver(LoadMoreRecyclerView loadMoreRecyclerView) {
        super();
        recyclerView = loadMoreRecyclerView;
    }

    /**
     * Both callbacks clear footerShown, which allows the scroll listener to call onLoadMore again.
     */
    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Show the footer again
        recyclerView.footerShown = false;
    }

    @Override
    public void onChanged() {
        // Show the footer again
        recyclerView.footerShown = false;
    }
}
