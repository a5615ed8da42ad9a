/*
 * Finishes the search activity when the search text field loses focus. Gaining focus does nothing.
 */
package com.syrerix.cx.main;

import android.view.View;

class SearchFocusListener implements android.view.View.OnFocusChangeListener {

    final SearchActivity activity;

    SearchFocusListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (!flag) {
            activity.finish();
        }
    }
}
