/*
 * After a save succeeds, updates the stored current address and then tells the listener that the
 * edit is finished; a failure does neither.
 */
package com.syrerix.cx.address;

import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class SaveAddressCallback extends ApiCallback {
    final AddressInfo info;
    final boolean isNew;
    final EditAddressActivity.AddressEditListener listener;

    SaveAddressCallback(AddressInfo addr, boolean isNew, EditAddressActivity.AddressEditListener listener) {
        this.info = addr;
        this.isNew = isNew;
        this.listener = listener;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
    }

    @Override
    public void onSuccess(Response response, JSONObject data, JSONObject list, JSONArray result) {
        // This reduces to: the address is default and is either new or was not default before the
        // edit. An existing address that was already default, or is not default now, is only
        // refreshed if it is the current one; a new non-default address changes nothing.
        if (this.info.isDefault() && (this.isNew || !this.isNew && !this.info.isOriginDefault())) {
            AddressUtils.applyAsCurrent(this.info);
        } else if (!this.isNew) {
            AddressUtils.refreshIfCurrent(this.info);
        }

        if (this.listener != null) {
            this.listener.onEditFinished();
        }

    }
}
