/*
 * Shows or hides the footer of a LoadMoreRecyclerView by scroll direction once the list is past
 * its first 12 positions, or while loadingMore is set. dy is added to scrollState only in the
 * direction that would flip loadingMore. Past 25 px the state flips, showFooter or hideFooter
 * runs, and the counter returns to 0. Because the check runs before dy is added, the flip happens
 * on the callback after the threshold is crossed. For example, at position 15, three -10 steps
 * reach -30, and the next callback shows the footer. Reaching position 0 hides the footer. The
 * layout manager must be a LinearLayoutManager.
 */
package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LoadMoreLinearScrollListener extends RecyclerView.OnScrollListener {
    final LoadMoreRecyclerView recyclerView;

    LoadMoreLinearScrollListener(LoadMoreRecyclerView loadMoreRecyclerView) {
        super();
        recyclerView = loadMoreRecyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.recyclerView.scrollDistance = layoutManager.findFirstVisibleItemPosition();
        if (this.recyclerView.scrollDistance > 12 || this.recyclerView.loadingMore) {
            if (this.recyclerView.scrollDistance == 0) {
                if (this.recyclerView.loadingMore) {
                    this.recyclerView.loadingMore = false;
                    this.recyclerView.hideFooter();
                }
            } else if (this.recyclerView.scrollState > 25 && this.recyclerView.loadingMore) {
                this.recyclerView.loadingMore = false;
                this.recyclerView.hideFooter();
                this.recyclerView.scrollState = 0;
            } else if (this.recyclerView.scrollState < -25 && !this.recyclerView.loadingMore) {
                this.recyclerView.loadingMore = true;
                this.recyclerView.showFooter();
                this.recyclerView.scrollState = 0;
            }
            if ((this.recyclerView.loadingMore && dy > 0) || (!this.recyclerView.loadingMore && dy < 0)) {
                this.recyclerView.scrollState += dy;
            }
        }
    }
}
