/*
 * Throttled click handler for the settlement screen: it routes the address, pay-mode and
 * ID-card-tip views to the activity, then reports a click event whose code depends on the view.
 */
package com.syrerix.cx.settlement;

import android.content.Intent;
import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.address.AddressActivity;
import com.syrerix.cx.address.EditAddressActivity;
import com.syrerix.cx.widget.ThrottledClickListener;

/**
 * 结算页的点击事件
 */
class SettlementClickListener extends ThrottledClickListener {

    final SettlementActivity activity;

    SettlementClickListener(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        int e = 0;
        switch (v.getId()) {
            case R.id.view_select_address:
                e = 62;
                Intent intent = new Intent(activity, AddressActivity.class);
                // Sends the current address id, or 0 when no address is set; the result returns
                // under request code 1001.
                intent.putExtra("id", activity.address != null ? activity.address.getAddressid() : 0);
                activity.startActivityForResult(intent, 1001);
                break;
            case R.id.settlement_pay_mode:
                activity.showPayModeDialog();
                e = 63;
                break;
            case R.id.ll_fill_id_card_tip:
                EditAddressActivity.startEditAddress(activity, activity.address, -1, true);
                // Only this branch calls finishClick; e stays 0 here and for any other view id, so
                // the event reported is code 0.
                finishClick();
                break;
        }
        reportClickEvent(e);
    }

}
