/*
 * Handles a successful reply to the delete request by passing the address at the stored position
 * to AddressUtils.applyAsCurrent, then reloading the list.
 */
package com.syrerix.cx.address;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class DeleteAddressCallback extends ApiCallback {
    final AddressActivity activity;
    final int position;

    DeleteAddressCallback(AddressActivity addressActivity, int pos) {
        activity = addressActivity;
        position = pos;
    }

    @Override
    public void onSuccess(Response response, JSONObject json, JSONObject data, JSONArray msgList) {
        // Reads the entry before onRefresh, while the adapter still holds the list the position
        // came from.
        AddressUtils.applyAsCurrent(activity.adapter2.getAddressInfo(position));
        activity.onRefresh();
    }

    @Override
    public void onFailure(Response response, Throwable t) {
    }
}
