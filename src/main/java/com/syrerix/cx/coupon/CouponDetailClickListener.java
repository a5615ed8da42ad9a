/*
 * Handles a tap on a coupon row by asking the row's view holder to show the detail dialog for the
 * coupon captured when the listener was built. The throttle value is passed on to the
 * ThrottledClickListener base.
 */
package com.syrerix.cx.coupon;

import android.view.View;

import com.syrerix.cx.bean.CouponInfo;
import com.syrerix.cx.widget.ThrottledClickListener;

class CouponDetailClickListener extends ThrottledClickListener {
    final CouponInfo coupon;
    final CouponAdapter.CouponViewHolder holder;

    CouponDetailClickListener(CouponAdapter.CouponViewHolder holder, int throttle, CouponInfo coupon) {
        super(throttle);
        this.holder = holder;
        this.coupon = coupon;
    }

    @Override
    public void onThrottledClick(View v) {
        // The holder owns the dialog, so this listener only forwards the coupon to it.
        holder.showDetailDialog(coupon);
    }
}
