/*
 * Handles each level of the region picker. A response with a region array shows the next level and
 * re-enables the list, while a response without one means the selection is complete and returns it
 * to the caller. Failures show a network-error toast.
 */
package com.syrerix.cx.address;

import android.content.Intent;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.utils.net.ApiCallback;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectAddressCallback extends ApiCallback {
    final SelectAddressActivity activity;

    SelectAddressCallback(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
        // Let the user pick again after a failed request.
        this.activity.listView.setEnabled(true);
        ToastUtils.showShortToast(this.activity.getString(R.string.net_work_error_tips));
    }

    @Override
    public void onSuccess(Response response, JSONObject object, JSONObject data, JSONArray result) {
        // A null result array, not an empty one, ends the selection; an empty array just shows an
        // empty list.
        if (result != null) {
            this.activity.provinceAdapter = new RegionAdapter(result);
            this.activity.listView.setEnabled(true);
            this.activity.listView.setAdapter(this.activity.provinceAdapter);
        } else {
            // Result code 3002 carries the displayed address text together with the id and name
            // lists gathered so far.
            Intent intent = new Intent();
            intent.putExtra("address", (CharSequence) this.activity.tvAddress.getText());
            intent.putStringArrayListExtra("address_ids", this.activity.selectedIds);
            intent.putStringArrayListExtra("address_names", this.activity.selectedNames);
            this.activity.setResult(3002, intent);
            this.activity.finish();
        }

    }
}
