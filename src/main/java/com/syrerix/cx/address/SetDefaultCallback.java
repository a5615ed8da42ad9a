/*
 * On a successful set-default reply, passes the address at the stored position to
 * AddressUtils.clearIfCurrent, then sets defaultPending and reloads. The next list response
 * therefore runs selectDefaultAddress.
 */
package com.syrerix.cx.address;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class SetDefaultCallback extends ApiCallback {
    final AddressActivity activity;
    final int position;

    SetDefaultCallback(AddressActivity addressActivity, int pos) {
        activity = addressActivity;
        position = pos;
    }

    @Override
    public void onSuccess(Response response, JSONObject json, JSONObject data, JSONArray msgList) {
        AddressUtils.clearIfCurrent(activity.adapter2.getAddressInfo(position));
        activity.defaultPending = true;
        activity.onRefresh();
    }

    @Override
    public void onFailure(Response response, Throwable t) {
    }
}
