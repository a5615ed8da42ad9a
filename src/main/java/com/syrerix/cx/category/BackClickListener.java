/*
 * Tapping asks the parent MainFragment of the given CategoryFragment to scroll to its next
 * category; without a parent nothing happens.
 */
package com.syrerix.cx.category;

import android.view.View;

import com.syrerix.cx.main.MainFragment;

class BackClickListener implements View.OnClickListener {
    final CategoryFragment fragment;

    BackClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The cast fails if the parent fragment is some other type; only a missing parent is
        // tolerated.
        MainFragment mainFragment = (MainFragment) fragment.getParentFragment();
        if (mainFragment != null) {
            mainFragment.scrollToNextCategory();
        }
    }
}
