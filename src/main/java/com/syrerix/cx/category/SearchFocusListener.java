/*
 * Opens the search screen when the search field gains focus, but only while the activity's resumed
 * flag is false. Losing focus does nothing.
 */
package com.syrerix.cx.category;

import android.view.View;

import com.syrerix.cx.main.SearchActivity;

class SearchFocusListener implements View.OnFocusChangeListener {
    final CategoryActivity activity;

    SearchFocusListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !activity.resumed) {
            SearchActivity.start(activity, null, activity.categoryId);
            activity.resumed = false;
        }
    }
}
