/*
 * A plain row holder that keeps a reference to its CouponAdapter, which uses it for the card
 * header row.
 */
package com.syrerix.cx.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class InvalidCouponViewHolder extends RecyclerView.ViewHolder {
    final CouponAdapter adapter;

    InvalidCouponViewHolder(CouponAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
