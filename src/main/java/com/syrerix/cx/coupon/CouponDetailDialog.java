/*
 * Tells BaseDialog how to build the coupon detail dialog by supplying its layout resource and a
 * gravity of 0. It also keeps the view holder that created it.
 */
package com.syrerix.cx.coupon;

import android.content.Context;

import com.syrerix.cx.R;
import com.syrerix.cx.widget.BaseDialog;

class CouponDetailDialog extends BaseDialog {
    final CouponAdapter.CouponViewHolder holder;


    CouponDetailDialog(CouponAdapter.CouponViewHolder holder, Context context) {
        super(context);
        this.holder = holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_coupon_detail;
    }

    @Override
    public int getGravity() {
        // In Android, 0 equals Gravity.NO_GRAVITY.
        return 0;
    }
}
