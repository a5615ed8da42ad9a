/*
 * Tells a grid layout how many columns each RecyclerView item takes, letting one item type fill a
 * whole row while every other item takes one column.
 */
package com.syrerix.cx.widget;

import android.support.v7.widget.GridLayoutManager;

import com.syrerix.cx.widget.recyclerview.LoadMoreRecyclerView;

class LoadMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GridLayoutManager layoutManager;
    final LoadMoreRecyclerView recyclerView;

    LoadMoreSpanSizeLookup(LoadMoreRecyclerView loadmoreRecyclerview, GridLayoutManager gridLayoutManager) {
        recyclerView = loadmoreRecyclerview;
        layoutManager = gridLayoutManager;
    }

    // The load-more footer (view type 12) spans the whole row
    @Override
    public int getSpanSize(int position) {
        if (recyclerView.getAdapter().getItemViewType(position) == 12) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
