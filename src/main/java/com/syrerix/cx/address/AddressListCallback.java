/*
 * Handles the address-list response by first running the base ResponseCallback handling. A
 * non-empty list then sets the count, applies any pending default and fills the adapter. A null or
 * empty list instead shows the error view and clears the adapter.
 */
package com.syrerix.cx.address;

import com.syrerix.cx.BaseListActivity;
import com.syrerix.cx.bean.AddressInfo;

import java.util.List;

class AddressListCallback extends BaseListActivity.ResponseCallback<List<AddressInfo>> {
    final AddressActivity activity;

    AddressListCallback(AddressActivity addressActivity) {
        // ResponseCallback is an inner class of BaseListActivity, so its constructor must be bound
        // to an enclosing instance this way.
        addressActivity.super();
        activity = addressActivity;
    }

    @Override
    public void onResponse(List<AddressInfo> o) {
        handleAddresses(o);
    }

    public void handleAddresses(List<AddressInfo> addresses) {
        super.onResponse(addresses);
        if (addresses != null && addresses.size() != 0) {
            activity.addressCount = addresses.size();
            if (activity.defaultPending) {
                activity.selectDefaultAddress(addresses);
            }
            activity.adapter2.setAddresses(addresses, activity.selectedId);
        } else {
            activity.showErrorView(true);
            activity.adapter2.clearAddresses();
        }
    }
}
