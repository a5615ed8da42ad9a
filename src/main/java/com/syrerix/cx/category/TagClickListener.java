/*
 * A throttled click listener bound to a SecondCategoryAdapter; bindTagView creates one per tag
 * with sub id 147 and the tag's parameters.
 */
package com.syrerix.cx.category;

import android.view.View;

import com.syrerix.cx.widget.ThrottledClickListener;

class TagClickListener extends ThrottledClickListener {
    final SecondCategoryFragment.SecondCategoryAdapter adapter;

    TagClickListener(SecondCategoryFragment.SecondCategoryAdapter adapter, int subId) {
        super(subId);
        this.adapter = adapter;
    }

    @Override
    public void onViewClick(View view) {

    }
}
