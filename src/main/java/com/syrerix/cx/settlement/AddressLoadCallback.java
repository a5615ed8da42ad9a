/*
 * Stores the address returned by the address-list request on the activity and then requests
 * settlement data, so the totals are computed for that address.
 */
package com.syrerix.cx.settlement;

import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

class AddressLoadCallback extends ResponseCallback<AddressInfo> {

    final SettlementActivity activity;

    AddressLoadCallback(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AddressInfo result) {
        applyAddress(result);
    }

    @Override
    public void onError(Request req, HttpError error) {
    }

    public void applyAddress(AddressInfo addressInfo) {
        // The address may be null here; requestSettlement then sends no addressid, and
        // refreshAddressView shows the add-address prompt.
        activity.address = addressInfo;

        activity.requestSettlement();
    }
}
