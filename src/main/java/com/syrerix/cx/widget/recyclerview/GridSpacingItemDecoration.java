/*
 * Adds item offsets so the columns of a grid get even gaps. The last adapter item gets no offset,
 * nor does item 0 when skipHeader is set. The column comes from the position modulo spanCount, and
 * the left and right insets are split so every column is equally wide. With includeEdge, spanCount
 * 3 and spacing 30, the left/right insets for columns 0, 1 and 2 are 30/10, 20/20 and 10/30.
 * Without it they are 0/20, 10/10 and 20/0.
 */
package com.syrerix.cx.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private boolean skipHeader;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean skipHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.skipHeader = skipHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = 0;
        final RecyclerView.Adapter adapter = parent.getAdapter();
        // The last adapter item is taken to be the footer, so it gets no spacing.
        if(adapter!=null && adapter.getItemCount()-1==position){
            //头尾不做分隔线
            return;
        }else if(skipHeader&&position==0){
            return;
        }else{
            if(skipHeader){
                // Shifting by one makes the first item after the header column 0 and part of the
                // first row.
                position-=1;
            }
            column = position % spanCount; // item column

            if (includeEdge) {
                // Integer division truncates, so gaps can be off by a pixel when spacing is not a
                // multiple of spanCount.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing in edge mode, because every row already gets
                // bottom spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, the space between rows comes from the top of every row except the
                // first.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
