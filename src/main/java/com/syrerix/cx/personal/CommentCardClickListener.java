/*
 * Opens the comment detail for one product when its card image is tapped, delegating to
 * CommentListAdapter.startCommentDetail with the fragment's context.
 */
package com.syrerix.cx.personal;

import android.view.View;

import com.syrerix.cx.bean.CommentProductInfo;
import com.syrerix.cx.comment.CommentListAdapter;

class CommentCardClickListener implements View.OnClickListener {
    final CommentCardAdapter adapter;
    final CommentProductInfo product;

    CommentCardClickListener(CommentCardAdapter adapter, CommentProductInfo product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        // The product bean itself is passed along, with a final false flag.
        CommentListAdapter.startCommentDetail(adapter.parent.fragment.getContext(), product, false);
    }
}
