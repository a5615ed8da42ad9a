/*
 * A throttled click on a cart row's button that asks the adapter to raise that item's amount,
 * handing over the row's count view for display.
 */
package com.syrerix.cx.shopcart;

import android.view.View;

import com.syrerix.cx.widget.ThrottledClickListener;

import org.json.JSONObject;

class CartItemRemoveClick extends ThrottledClickListener {

    final JSONObject item;
    final ShopcartAdapter.ItemViewHolder holder;
    final ShopcartAdapter host;
    
    CartItemRemoveClick(ShopcartAdapter host, int interval, JSONObject item, ShopcartAdapter.ItemViewHolder holder) {
        super(interval);
        this.host = host;
        this.item = item;
        this.holder = holder;
    }
    
    @Override
    public void onSingleClick(View v) {
        // This calls increaseAmount on the same item object captured when the listener was built.
        host.increaseAmount(item, holder.countView);
    }
    
}
