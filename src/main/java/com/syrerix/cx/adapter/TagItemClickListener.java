/*
 * A ThrottledClickListener subclass for a tag chip. Its onThrottledClick body is empty, so any
 * effect of a click comes from ThrottledClickListener and the parameters put on it.
 */
package com.syrerix.cx.adapter;

import android.view.View;

import com.syrerix.cx.widget.ThrottledClickListener;

class TagItemClickListener extends ThrottledClickListener {
    final FlowTagViewHolder holder;

    TagItemClickListener(FlowTagViewHolder holder, int _id) {
        super(_id);
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
    }
}
