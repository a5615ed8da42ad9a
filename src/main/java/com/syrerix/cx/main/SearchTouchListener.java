/*
 * Hides the keyboard on any touch of the result list. It returns false, so the list still receives
 * the touch.
 */
package com.syrerix.cx.main;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements android.view.View.OnTouchListener {

    final SearchActivity activity;

    SearchTouchListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.hideKeyboard();
        return false;
    }
}
