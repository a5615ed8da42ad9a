/*
 * Makes the fragment at index 0 the scroll layout's current scrollable. That fragment must
 * implement ScrollableTabListener, or the cast throws.
 */
package com.syrerix.cx.main;

import com.syrerix.cx.widget.scrollablelayout.ScrollableHelper;

class ScrollToTabRunnable implements Runnable {

    final MainFragment mainFragment;

    ScrollToTabRunnable(MainFragment mainfragment) {
        mainFragment = mainfragment;
    }

    @Override
    public void run() {
        mainFragment.scrollLayout.getHelper().setCurrentScrollable((ScrollableHelper.ScrollableTabListener) mainFragment.adapter.getFragment(0));
    }
}
