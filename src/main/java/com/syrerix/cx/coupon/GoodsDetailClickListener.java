/*
 * Opens the product detail screen for the coupon's SKU when tapped, using the tapped view's
 * context to start it.
 */
package com.syrerix.cx.coupon;

import android.view.View;

import com.syrerix.cx.bean.CouponInfo;
import com.syrerix.cx.productdetail.GoodsDetailActivity;

class GoodsDetailClickListener implements View.OnClickListener {
    final CouponInfo coupon;
    final CouponAdapter.CouponViewHolder dialogHolder;

    GoodsDetailClickListener(CouponAdapter.CouponViewHolder dialogHolder, CouponInfo coupon) {
        this.dialogHolder = dialogHolder;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        // A SKU id of 0 is skipped, so the tap does nothing for such a coupon.
        if (coupon.getSkuId() != 0) {
            // The id is widened to long for the open call.
            GoodsDetailActivity.open(v.getContext(), (long) coupon.getSkuId());
        }
    }
}
