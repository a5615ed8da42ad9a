package com.syrerix.cx.widget.recyclerview;

/**
 * The runnable that applies the given refreshing state
 * to the swipe refresh layout of a {@link MyRecyclerView}
 */
class SetRefreshingTask implements Runnable {
    final MyRecyclerView recyclerView;
    final boolean refreshing;

    SetRefreshingTask(MyRecyclerView myRecyclerView, boolean refreshing) {
        super();
        recyclerView = myRecyclerView;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        // The state is fixed at construction, so each change of state needs its own task.
        recyclerView.swipeRefreshLayout.setRefreshing(refreshing);
    }
}
