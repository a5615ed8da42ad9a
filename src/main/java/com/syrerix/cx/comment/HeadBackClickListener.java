/*
 * Back arrow in add mode: offers the draft dialog when there is unsaved input, otherwise closes
 * the screen, the same as onBackPressed.
 */
package com.syrerix.cx.comment;

import android.view.View;

class HeadBackClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    HeadBackClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.showDraftDialog()) {
            activity.finish();
        }
    }
}
