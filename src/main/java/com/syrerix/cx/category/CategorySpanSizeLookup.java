/*
 * Sets the grid span size of each position in the all-categories list.
 */
package com.syrerix.cx.category;

import android.support.v7.widget.GridLayoutManager;

class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final AllCategoryActivity activity;

    CategorySpanSizeLookup(AllCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // View type 0 takes 2 spans and any other type takes 1; before the adapter exists, every
        // position gets 1.
        return activity.adapter != null && activity.adapter.getItemViewType(position) == 0 ? 2 : 1;
    }
}
