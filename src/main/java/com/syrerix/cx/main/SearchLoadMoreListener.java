/*
 * Load-more asks for the next page through loadResults, which sends nothing while a request is in
 * flight.
 */
package com.syrerix.cx.main;

import com.syrerix.cx.widget.recyclerview.LoadMoreRecyclerView;

class SearchLoadMoreListener implements LoadMoreRecyclerView.OnLoadMoreListener {

    final SearchActivity activity;

    SearchLoadMoreListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onLoadMore() {
        activity.loadResults();
    }
}
