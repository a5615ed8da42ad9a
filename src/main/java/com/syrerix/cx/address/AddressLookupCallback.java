/*
 * First server step of the default-address chain: a returned address goes straight to the
 * AddressCallback, a null reply moves on to the address-list request, and an HTTP error ends the
 * chain with a null result.
 */
package com.syrerix.cx.address;

import android.app.Activity;

import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

final class AddressLookupCallback extends ResponseCallback<AddressInfo> {
    final AddressUtils.AddressCallback callback;
    final Activity activity;

    AddressLookupCallback(AddressUtils.AddressCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResponse(AddressInfo response) {
        this.handleAddress(response);
    }

    @Override
    public void onError(Request request, HttpError error) {
        this.callback.onAddressResult((AddressInfo) null);
    }

    public void handleAddress(AddressInfo addr) {
        if (addr != null) {
            this.callback.onAddressResult(addr);
        } else {
            // Passes itself so the fallback can reach this callback's AddressCallback and activity
            // without copying them.
            AddressUtils.fetchAddresses(this.activity, new LocationFallbackCallback(this));
        }

    }
}
