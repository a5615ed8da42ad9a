/*
 * Click handler for the picker's last row; it opens the coupon screen from the adapter's activity.
 */
package com.syrerix.cx.shopcart;

import android.view.View;

import com.syrerix.cx.coupon.CouponActivity;

class CouponTipClickListener implements View.OnClickListener {

    final CouponAdapter adapter;
    
    CouponTipClickListener(CouponAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // It passes 0 as the second argument to startCouponActivity.
        CouponActivity.startCouponActivity(adapter.activity, 0);
    }

}
