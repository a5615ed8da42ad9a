/*
 * Records the coupon chosen through a row's check box in AppSession and closes the picker when a
 * coupon is checked.
 */
package com.syrerix.cx.shopcart;

import android.widget.CompoundButton;

import com.syrerix.cx.bean.CouponInfo;
import com.syrerix.cx.utils.AppSession;

class CouponCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CouponInfo coupon;
    final CouponAdapter adapter;
    
    CouponCheckedListener(CouponAdapter adapter, CouponInfo coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking stores 0, so no coupon is chosen; only checking finishes the activity.
        AppSession.setEntryType(isChecked ? coupon.getCouponId() : 0);
        if (isChecked) {
            adapter.activity.finish();
        }
    }
    
}
