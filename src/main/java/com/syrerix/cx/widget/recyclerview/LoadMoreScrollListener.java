/*
 * Runs on every scroll of a LoadMoreRecyclerView. It finds the layout type once and caches it on
 * the view, works out the last visible position, and calls loadMoreListener.onLoadMore when the
 * list nears its end. footerShown acts as a latch so the callback fires once per load.
 * LoadMoreDataObserver clears it when the adapter reports inserted items or a full change, which
 * allows the next load.
 */
package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * The {@link RecyclerView.OnScrollListener} used by {@link LoadMoreRecyclerView}
 * to request more items when the list is scrolled near its end
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final LoadMoreRecyclerView recyclerView;

    LoadMoreScrollListener(LoadMoreRecyclerView loadMoreRecyclerView) {
        super();
        recyclerView = loadMoreRecyclerView;
    }

    private int[] lastPositions;

    @Override
    public void onScrolled(RecyclerView v, int dx, int dy) {
        super.onScrolled(v, dx, dy);
        RecyclerView.LayoutManager lm = v.getLayoutManager();
        if (recyclerView.layoutType == null) {
            // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of
            // it; in the other order grids would be classified as linear.
            if (lm instanceof GridLayoutManager) {
                recyclerView.layoutType = LoadMoreRecyclerView.LayoutType.GRID;
            } else if (lm instanceof LinearLayoutManager) {
                recyclerView.layoutType = LoadMoreRecyclerView.LayoutType.LINEAR;
            } else if (lm instanceof StaggeredGridLayoutManager) {
                recyclerView.layoutType = LoadMoreRecyclerView.LayoutType.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        // Child count is the number of attached views and item count the total the layout manager
        // knows of; both feed the end-of-list test below.
        int visibleCount = lm.getChildCount();
        int totalCount = lm.getItemCount();

        switch (recyclerView.layoutType) {
            case LINEAR:
                recyclerView.lastVisibleItemPosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                break;
            case GRID:
                recyclerView.lastVisibleItemPosition = ((GridLayoutManager) lm).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
                // The array is created on first use, sized to the span count, and reused, since
                // findLastVisibleItemPositions fills one entry per span.
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // The staggered case reduces the per-span positions to a single value through
                // findMax.
                recyclerView.lastVisibleItemPosition = recyclerView.findMax(lastPositions);
                break;
        }

        //  判断是否滚动到底部
        if (recyclerView.loadMoreEnabled&&recyclerView.loadMoreListener != null && !recyclerView.footerShown && visibleCount > 0 && recyclerView.lastVisibleItemPosition >= totalCount - recyclerView.visibleThreshold && totalCount>10) {
            //设置标志位使现实footer一次
            recyclerView.footerShown = true;
            // Execute LoadMoreListener callback
            recyclerView.loadMoreListener.onLoadMore();
        }
    }
}
