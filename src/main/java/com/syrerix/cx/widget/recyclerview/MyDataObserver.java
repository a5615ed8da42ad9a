/*
 * Forwards every adapter change notification (full change, and ranges changed, inserted, removed
 * or moved) to MyRecyclerView.updateViewState, so the owning view reacts to any data change in the
 * same way. Each override first calls the base implementation, then triggers the update.
 */
package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

class MyDataObserver extends RecyclerView.AdapterDataObserver {
    final MyRecyclerView recyclerView;

    MyDataObserver(MyRecyclerView myRecyclerView) {
        super();
        recyclerView = myRecyclerView;
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        recyclerView.updateViewState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        recyclerView.updateViewState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        recyclerView.updateViewState();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        recyclerView.updateViewState();
    }

    @Override
    public void onChanged() {
        super.onChanged();
        recyclerView.updateViewState();
    }
}
