/*
 * Submitting a query runs a search on the activity. Text changes do nothing. Both callbacks return
 * true.
 */
package com.syrerix.cx.main;

import android.text.TextUtils;

import com.syrerix.cx.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final SearchActivity activity;

    SearchQueryListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        activity.search(s);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        if (!TextUtils.isEmpty(s))
            ;
        return true;
    }
}
