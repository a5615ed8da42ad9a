/*
 * Handles the button on the empty-collection view by starting MainActivity with 0 from the goods
 * tab and 1 from the topics tab.
 */
package com.syrerix.cx.collection;

import android.view.View;

import com.syrerix.cx.main.MainActivity;

class EmptyActionClickListener implements View.OnClickListener {

    final CollectionFragment fragment;

    EmptyActionClickListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainActivity.start(fragment.getContext(), fragment.type == 0 ? 0 : 1);
    }
}
