/*
 * Throttled click handler that jumps the grid back to its first position; sizePow2 is only passed
 * on to ThrottledClickListener.
 */
package com.syrerix.cx.category;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.syrerix.cx.widget.ThrottledClickListener;

class ScrollToTopClickListener extends ThrottledClickListener {
    final CategoryFragment fragment;
    final GridLayoutManager layoutManager;

    ScrollToTopClickListener(CategoryFragment fragment, int sizePow2,
                             GridLayoutManager layoutManager) {
        super(sizePow2);
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onItemClick(View v) {
        // scrollToPosition jumps without animation.
        layoutManager.scrollToPosition(0);
    }
}
