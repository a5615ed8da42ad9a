/*
 * Turns the server's reply to a reported location into an AddressInfo, marks it as found by GPS,
 * caches it in MyApplication and hands it to the AddressCallback; HTTP errors and unparsable
 * replies both deliver null.
 */
package com.syrerix.cx.address;

import com.syrerix.cx.MyApplication;
import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

final class GpsAddressCallback extends ResponseCallback {
    final AddressUtils.AddressCallback callback;

    GpsAddressCallback(AddressUtils.AddressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // Because the raw ResponseCallback type is used, the reply arrives as an Object and is
        // cast to the body text.
        this.parseGpsAddress((String) response);
    }

    @Override
    public void onError(Request request, HttpError error) {
        this.callback.onAddressResult((AddressInfo) null);
    }

    public void parseGpsAddress(String response) {
        try {
            JSONObject json = new JSONObject(response);
            AddressInfo addr = new AddressInfo();
            addr.setCity(json.getInt("city"));
            addr.setCityname(json.getString("cityName"));
            addr.setProvince(json.getInt("provinces"));
            addr.setProvincename(json.getString("provincesName"));
            addr.setByGps(true);
            // Caching it here lets AddressUtils.fetchAddressList return this address without
            // locating again.
            MyApplication.getInstance().setAddressInfo(addr);
            this.callback.onAddressResult(addr);
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onAddressResult((AddressInfo) null);
        }

    }
}
