/*
 * Handles the footer under a trimmed collection list. A tap launches the full collection screen
 * from the fragment's activity with argument 0.
 */
package com.syrerix.cx.personal;

import android.view.View;

import com.syrerix.cx.collection.CollectionActivity;

class CollectionMoreClickListener implements View.OnClickListener {
    final CollectionCallback parent;

    CollectionMoreClickListener(CollectionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        CollectionActivity.launch(parent.fragment.getActivity(), 0);
    }
}
