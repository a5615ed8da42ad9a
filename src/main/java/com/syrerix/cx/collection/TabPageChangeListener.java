/*
 * Tab click listener set on the collection screen's tab strip. It holds the activity but takes no
 * action when a tab is clicked.
 */
package com.syrerix.cx.collection;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

class TabPageChangeListener implements SmartTabLayout.OnTabClickListener {

    final CollectionActivity activity;

    TabPageChangeListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClicked(int position) {
        // Nothing to do here
    }
}
