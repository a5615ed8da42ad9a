/*
 * Second server step of the default-address chain: the first address of a non-empty list goes to
 * the parent's callback, an empty or null list falls back to positioning through fetchAddressList,
 * and an HTTP error delivers null.
 */
package com.syrerix.cx.address;

import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.util.List;

class LocationFallbackCallback extends ResponseCallback<List<AddressInfo>> {
    /**
     * Uses the parent's callback and activity instead of holding its own.
     */
    final AddressLookupCallback parent;

    LocationFallbackCallback(AddressLookupCallback addressLookupCallback) {
        this.parent = addressLookupCallback;
    }

    @Override
    public void onResponse(List<AddressInfo> response) {
        this.handleLocations((List) response);
    }

    @Override
    public void onError(Request request, HttpError error) {
        this.parent.callback.onAddressResult((AddressInfo) null);
    }

    public void handleLocations(List<AddressInfo> addrs) {
        if (addrs != null && addrs.size() > 0) {
            this.parent.callback.onAddressResult(addrs.get(0));
        } else {
            AddressUtils.fetchAddressList(this.parent.activity, this.parent.callback);
        }

    }
}
