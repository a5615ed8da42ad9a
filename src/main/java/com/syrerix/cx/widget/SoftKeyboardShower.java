/*
 * Runnable that hands the system input method manager and the search view, with flags 0, to
 * SearchView.inputHelper.showSoftInput; when getSystemService returns null nothing is called.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class SoftKeyboardShower implements Runnable {
    final SearchView searchView;

    SoftKeyboardShower(SearchView searchView1) {
        searchView = searchView1;
    }

    @Override
    public void run() {
        InputMethodManager inputmanager = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanager != null) {
            SearchView.inputHelper.showSoftInput(inputmanager, searchView, 0);
        }
    }
}
