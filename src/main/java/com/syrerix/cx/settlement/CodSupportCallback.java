/*
 * Records whether the chosen address supports cash on delivery by reading the supportCOD flag from
 * the reply data, which reads as false when the flag is missing.
 */
package com.syrerix.cx.settlement;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class CodSupportCallback extends ApiCallback {

    final SettlementActivity activity;

    CodSupportCallback(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Throwable t) {
    }

    @Override
    public void onSuccess(Response response, JSONObject json, JSONObject data, JSONArray codes) {
        activity.codSupported = JsonUtils.optBoolean(data, "supportCOD", false);
    }
}
