/*
 * Handles the delete button shown on a swiped cart row: it asks the adapter to remove the row's
 * item, then closes the swipe. holder.itemView must be a SwipeLayout, or the cast throws.
 */
package com.syrerix.cx.shopcart;

import android.view.View;

import com.syrerix.cx.widget.SwipeLayout;

import org.json.JSONObject;

/**
 * 删除事件
 */
class SwipeRemoveListener implements View.OnClickListener {

    final ShopcartAdapter cartAdapter;
    final JSONObject item;
    final ShopcartAdapter.ItemViewHolder holder;

    SwipeRemoveListener(ShopcartAdapter cartAdapter, JSONObject item, ShopcartAdapter.ItemViewHolder holder) {
        this.cartAdapter = cartAdapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        cartAdapter.removeFromCart(item);
        ((SwipeLayout) holder.itemView).close();
    }

}
