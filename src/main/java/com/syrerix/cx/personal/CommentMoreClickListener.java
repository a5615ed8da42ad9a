/*
 * Handles the footer under a trimmed comment list. A tap starts the comment history screen from
 * the fragment's context with argument 0.
 */
package com.syrerix.cx.personal;

import android.view.View;

import com.syrerix.cx.comment.CommentHistoryActivity;

    class CommentMoreClickListener implements View.OnClickListener {
    final CommentsCallback parent;

    CommentMoreClickListener(CommentsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        CommentHistoryActivity.start(parent.fragment.getContext(), 0);
    }
}
