/*
 * Handles the collect-and-delete button shown on a swiped cart row: it calls collectSku with the
 * flag false for the row's item, then closes the row. The holder's itemView must be a SwipeLayout,
 * or the cast throws.
 */
package com.syrerix.cx.shopcart;

import android.view.View;

import com.syrerix.cx.widget.SwipeLayout;

import org.json.JSONObject;

/**
 * 收藏并删除
 */
class SwipeDeselectListener implements View.OnClickListener {

    final ShopcartAdapter cartAdapter;
    final JSONObject item;
    final ShopcartAdapter.ItemViewHolder holder;

    SwipeDeselectListener(ShopcartAdapter cartAdapter, JSONObject item, ShopcartAdapter.ItemViewHolder holder) {
        this.cartAdapter = cartAdapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        cartAdapter.collectSku(item, false);
        ((SwipeLayout) holder.itemView).close();
    }
}
