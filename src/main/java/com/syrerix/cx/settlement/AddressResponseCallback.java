/*
 * Receives the address lookup for the settlement screen and passes it to applyAddress, which
 * stores the address and requests settlement, or asks for the address list when there is none.
 */
package com.syrerix.cx.settlement;

import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.squareup.okhttp.Request;

/**
 * 获取地址回调
 */
class AddressResponseCallback extends com.syrerix.cx.utils.errors.callback.ResponseCallback<AddressInfo> {
    final SettlementActivity activity;

    AddressResponseCallback(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AddressInfo object) {
        applyAddress(object);
    }

    @Override
    public void onError(Request request, HttpError error) {

    }

    /**
     * @param info 已选择的地址
     */
    public void applyAddress(AddressInfo info) {
        // A null address means there is nothing to settle against yet, so the activity fetches the
        // address list instead of requesting settlement.
        if (info == null) {
            activity.fetchAddressList();
        } else {
            activity.address = info;
            activity.requestSettlement();
        }
    }
}
