/*
 * Fills SelectAddressActivity's list by replacing its adapter with the region array from a
 * successful response; failures leave the list as it was.
 */
package com.syrerix.cx.address;

import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadAddressesCallback extends ApiCallback {
    final SelectAddressActivity activity;

    LoadAddressesCallback(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
    }

    @Override
    public void onSuccess(Response response, JSONObject object, JSONObject data, JSONArray result) {
        // A null array gives an adapter with no rows rather than an error.
        this.activity.provinceAdapter = new RegionAdapter(result);
        this.activity.listView.setAdapter(this.activity.provinceAdapter);
    }
}
