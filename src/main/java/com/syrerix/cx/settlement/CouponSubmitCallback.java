package com.syrerix.cx.settlement;

import com.syrerix.cx.MyApplication;

/**
 * Submits directly, or first asks for address confirmation when the address stock id differs from
 * the app's stock id.
 */
class CouponSubmitCallback implements SettlementActivity.CouponCallback {

    final PayClickListener pendingClick;

    CouponSubmitCallback(PayClickListener pendingClick) {
        this.pendingClick = pendingClick;
    }

    @Override
    public void onCouponSelected(long couponId) {
         /*如果地址库编号和当前的stockId不同，提示用户*/
        if (!pendingClick.activity.address.getStockId().equals(MyApplication.getInstance().getStockId())) {
            pendingClick.activity.confirmAddressDialog();
        } else {
            // Disabled before submitting to stop a second order from repeated taps.
            pendingClick.activity.submitButton.setEnabled(false);
            pendingClick.activity.orderSubmitter.submitOrder(pendingClick.activity, pendingClick.activity.address.getAddressid() + "", couponId, pendingClick.activity.payType);
        }
    }
}
