/*
 * Throttled tap on a coupon row. A tap on a checked row unchecks it. Any other tap stores the
 * coupon id in AppSession and closes the picker.
 */
package com.syrerix.cx.shopcart;

import android.view.View;

import com.syrerix.cx.bean.CouponInfo;
import com.syrerix.cx.coupon.CouponAdapter.CouponViewHolder;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.widget.ThrottledClickListener;

class CouponItemClickListener extends ThrottledClickListener {

    final CouponAdapter adapter;
    final CouponViewHolder holder;
    final CouponInfo coupon;
    
    CouponItemClickListener(CouponAdapter adapter, int interval, CouponViewHolder holder, CouponInfo coupon) {
        super(interval);
        this.adapter = adapter;
        this.holder = holder;
        this.coupon = coupon;
    }
    
    @Override
    public void onSingleClick(View v) {
        if (holder.selectBox.isChecked()) {
            // Unchecking the box fires CouponCheckedListener, which stores 0 and leaves the
            // activity open.
            holder.selectBox.setChecked(false);
        } else {
            // This path sets the id directly without checking the box.
            AppSession.setEntryType(coupon.getCouponId());
            adapter.activity.finish();
        }
        
    }

}
