/*
 * Forwards a status request from CouponAdapter to the fragment, which fetches that status's
 * coupons and appends them.
 */
package com.syrerix.cx.coupon;

class StatusChangeCallback implements CouponAdapter.OnStatusChangeListener {
    final CouponFragment fragment;

    StatusChangeCallback(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(String status) {
        fragment.reloadByStatus(status);
    }
}
