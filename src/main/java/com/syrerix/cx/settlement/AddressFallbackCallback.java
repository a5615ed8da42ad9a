/*
 * Handles the reply to the single default-address request. A non-null address is stored on the
 * activity and triggers a settlement request, while a null reply falls back to loading the address
 * list.
 */
package com.syrerix.cx.settlement;

import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

class AddressFallbackCallback extends ResponseCallback<AddressInfo> {

    final SettlementActivity activity;

    AddressFallbackCallback(SettlementActivity activity) {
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
        // A null result switches to the list request, and that request's callback then requests
        // settlement.
        if (addressInfo == null) {
            activity.fetchAddressList();
        } else {
            activity.address = addressInfo;
            activity.requestSettlement();
        }
    }
}
