/*
 * Runs on every scroll of a MyRecyclerView and copies the layout state into its fields:
 * scrollDelta holds the attached child count, itemCount the total, pendingCount the last visible
 * position and lastPosition the first visible position. These then drive a loading latch. While
 * loading, growth of itemCount past footerCount clears it. While not loading, with more than
 * loadMoreThreshold items and the first visible position within scrollDelta + 2 of the end,
 * scrollPositionListener.onScrollPosition is called and the latch is set again.
 */
package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

class MyGridScrollListener extends RecyclerView.OnScrollListener {
    final MyRecyclerView recyclerView;

    MyGridScrollListener(MyRecyclerView myRecyclerView) {
        super();
        recyclerView = myRecyclerView;
    }

    private int[] lastPositions;

    @Override
    public void onScrolled(RecyclerView v, int dx, int dy) {
        super.onScrolled(v, dx, dy);
        RecyclerView.LayoutManager lm = v.getLayoutManager();
        // The layout type is found once and cached on the view; GridLayoutManager is tested first
        // because it is also a LinearLayoutManager.
        if (recyclerView.layoutType == null) {
            if (lm instanceof GridLayoutManager) {
                recyclerView.layoutType = MyRecyclerView.LayoutType.GRID;
            } else if (lm instanceof LinearLayoutManager) {
                recyclerView.layoutType = MyRecyclerView.LayoutType.LINEAR;
            } else if (lm instanceof StaggeredGridLayoutManager) {
                recyclerView.layoutType = MyRecyclerView.LayoutType.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (recyclerView.layoutType) {
            // LINEAR falls through into GRID, which repeats these two assignments and then reads
            // the visible positions for both types.
            case LINEAR:
                recyclerView.scrollDelta=lm.getChildCount();
                recyclerView.itemCount = lm.getItemCount();
                // falls through
            case GRID:
                recyclerView.scrollDelta=lm.getChildCount();
                recyclerView.itemCount = lm.getItemCount();

                // GridLayoutManager is a subclass of LinearLayoutManager, so this branch serves
                // both linear and grid layouts.
                if (lm instanceof LinearLayoutManager) {
                    recyclerView.pendingCount=((LinearLayoutManager) lm).findLastVisibleItemPosition();
                    recyclerView.lastPosition=((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                } else {
                    recyclerView.pendingCount=((GridLayoutManager) lm).findLastVisibleItemPosition();
                    recyclerView.lastPosition=((GridLayoutManager) lm).findFirstVisibleItemPosition();
                }
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                recyclerView.pendingCount = recyclerView.maxOf(lastPositions);
                // The same array is reused: last positions are reduced with maxOf before it is
                // refilled with first positions for minOf, so this order must stay.
                staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
                recyclerView.lastPosition= recyclerView.minOf(lastPositions);
                break;
        }

        //判断加载更多节点
        if(recyclerView.loading&&recyclerView.itemCount>recyclerView.footerCount){
            recyclerView.loading=false;

            recyclerView.footerCount=recyclerView.itemCount;
        }

        // With 40 items and 8 attached children, this fires once the first visible position
        // reaches 30, and only if 40 is above loadMoreThreshold. scrollPositionListener must be
        // set, and the count passed is taken from the inner RecyclerView's adapter.
        if(!recyclerView.loading&&recyclerView.itemCount>recyclerView.loadMoreThreshold&&(recyclerView.itemCount - recyclerView.scrollDelta-2 <= recyclerView.lastPosition)){
           recyclerView.scrollPositionListener.onScrollPosition(recyclerView.recyclerView.getAdapter().getItemCount(), recyclerView.pendingCount);

           // Setting the latch and recording the count block further calls until itemCount grows
           // past this value.
           recyclerView.loading=true;
           recyclerView.footerCount=recyclerView.itemCount;
        }
    }
}
