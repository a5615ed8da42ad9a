/*
 * Scroll listener that keeps a MyRecyclerView reference but only forwards onScrolled to the base
 * class, so it has no effect.
 */
package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

class MyScrollListener extends RecyclerView.OnScrollListener {
    final MyRecyclerView recyclerView;

    MyScrollListener(MyRecyclerView myRecyclerView) {
        super();
        recyclerView = myRecyclerView;
    }


    @Override
    public void onScrolled(RecyclerView v, int dx, int dy) {
        super.onScrolled(v, dx, dy);
    }


}
