package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Every kind of adapter change, including moves and full changes, refreshes the view state after
 * the base call.
 */
class MyDataObserver extends RecyclerView.AdapterDataObserver {
    final MyRecyclerView recyclerView;

    MyDataObserver(MyRecyclerView myRecyclerView) {
        super();
        recyclerView = myRecyclerView;
    }

    @Override
    public void a(int positionStart, int itemCount) {
        super.a(positionStart, itemCount);
        recyclerView.updateViewState();
    }

    @Override
    public void b(int positionStart, int itemCount) {
        super.b(positionStart, itemCount);
        recyclerView.updateViewState();
    }

    @Override
    public void c(int positionStart, int itemCount) {
        super.c(positionStart, itemCount);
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
