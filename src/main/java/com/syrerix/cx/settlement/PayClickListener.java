/*
 * Pay button handler that runs the pre-submit checks with a CouponSubmitCallback, which either
 * submits or asks for address confirmation.
 */
package com.syrerix.cx.settlement;

import android.view.View;

class PayClickListener implements View.OnClickListener {

    final SettlementActivity activity;

    PayClickListener(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkBeforeSubmit(new CouponSubmitCallback(this));
    }
}
