/*
 * Throttled click handler for one order row: it records the row's position as the adapter's
 * selected index, reads the order's passKey from the row JSON, then opens the order detail.
 */
package com.syrerix.cx.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.ThrottledClickListener;

import org.json.JSONObject;

class OrderPayClickListener extends ThrottledClickListener {

    final OrderListAdapter owner;
    final RecyclerView.ViewHolder holder;
    final JSONObject orderJson;
    final long orderId;

    OrderPayClickListener(OrderListAdapter owner, int gap, RecyclerView.ViewHolder holder, JSONObject json, long id) {
        super(gap);
        this.owner = owner;
        this.holder = holder;
        this.orderJson = json;
        this.orderId = id;
    }

    @Override
    public void onThrottledClick(View v) {
        // Read at click time rather than bind time, so the index stays right after rows above
        // move; it is RecyclerView.NO_POSITION (-1) if the row is no longer bound.
        owner.selectedIndex = holder.getAdapterPosition();
        // A missing passKey becomes an empty string rather than null.
        String passKey = JsonUtils.optString(orderJson, "passKey", "");
        owner.openOrderDetail(orderId, passKey, false);
    }
}
