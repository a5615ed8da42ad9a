/*
 * Turns the exchange request's response into a result dialog on the activity.
 */
package com.syrerix.cx.personal;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class ExchangeResultCallback extends ApiCallback {
    final ExchangeActivity activity;

    ExchangeResultCallback(ExchangeActivity activity) {
        this.activity = activity;
    }

    /**
     * A transport failure shows no dialog.
     */
    @Override
    public void onFailure(Response response, Throwable throwable) {

    }

    @Override
    public void onSuccess(Response httpResponse, JSONObject content, JSONObject data, JSONArray rows) {
        // Each field has a fallback, so a response missing them shows a failure title, an
        // unknown-reason message and success false.
        String title = JsonUtils.optString(data, "title", "兑换失败");
        String message = JsonUtils.optString(data, "message", "原因未知");
        Boolean success = JsonUtils.optBoolean(data, "success", false);
        activity.showResultDialog(title, message, success);
    }
}
