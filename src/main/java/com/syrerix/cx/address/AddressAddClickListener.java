/*
 * Opens EditAddressActivity to add a new address, passing the activity's current addressCount,
 * then calls startThrottle only outside select mode.
 */
package com.syrerix.cx.address;

import android.view.View;

import com.syrerix.cx.widget.ThrottledClickListener;

class AddressAddClickListener extends ThrottledClickListener {
    final AddressActivity activity;

    AddressAddClickListener(AddressActivity activity, int throttleMills) {
        super(throttleMills);
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        EditAddressActivity.startEditAddress(activity, null, activity.addressCount);
        if (!activity.selectMode) {
            startThrottle();
        }
    }
}
