/*
 * On a tap, opens the search screen with a null second argument and the category activity's
 * current categoryId.
 */
package com.syrerix.cx.category;

import android.view.View;

import com.syrerix.cx.main.SearchActivity;
import com.syrerix.cx.widget.ThrottledClickListener;

class SearchClickListener extends ThrottledClickListener {
    final CategoryActivity activity;

    SearchClickListener(CategoryActivity activity, int subId) {
        super(subId);
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        SearchActivity.start(activity, null, activity.categoryId);
    }
}
