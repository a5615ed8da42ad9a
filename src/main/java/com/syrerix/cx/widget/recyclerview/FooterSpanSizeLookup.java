/*
 * Span lookup for a grid that shows the adapter's header, footer and loading-footer rows across
 * all columns. Each position's type is read from the manager's loadMoreAdapter; every other type
 * takes its span from manager.headerSpan for that position.
 */
package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;

class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final BasicGridLayoutManager manager;

    FooterSpanSizeLookup(BasicGridLayoutManager layoutManager) {
        super();
        manager = layoutManager;
    }


    @Override
    public int getSpanSize(int pos) {
        final int type = manager.loadMoreAdapter.getItemViewType(pos);
        switch (type) {
            case FooterAdapter.ItemType.TYPE_FOOTER:
            case FooterAdapter.ItemType.TYPE_LOADING_FOOTER:
                // Returning the full span count puts the row alone on its own grid line.
                return manager.getSpanCount();

            case FooterAdapter.ItemType.TYPE_HEADER:
                return manager.getSpanCount();

            default:
                return manager.headerSpan(pos);
        }
    }
}
