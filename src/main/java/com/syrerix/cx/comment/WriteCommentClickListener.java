/*
 * On a throttled click, turns the order JSON that the holder holds at that moment into a
 * CommentProductInfo via Gson. It then starts the comment detail screen with newComment true, so
 * add_comment is set.
 */
package com.syrerix.cx.comment;

import android.view.View;

import com.google.gson.Gson;
import com.syrerix.cx.bean.CommentProductInfo;
import com.syrerix.cx.widget.ThrottledClickListener;

class WriteCommentClickListener extends ThrottledClickListener {
    final CommentListAdapter.CommentViewHolder holder;
    final CommentListAdapter adapter;

    WriteCommentClickListener(CommentListAdapter.CommentViewHolder holder, int event, CommentListAdapter adapter) {
        super(event);
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onSingleClick(View view) {
        Gson gson = new Gson();
        CommentProductInfo comment = gson.fromJson(holder.orderObject.toString(), CommentProductInfo.class);
        adapter.startCommentDetail(adapter.context, comment, true);
    }
}
