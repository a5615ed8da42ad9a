package com.syrerix.cx.personal.duiba;

import android.text.TextUtils;

import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

class AutoUrlCallback extends ResponseCallback {

    final CreditActivity activity;

    AutoUrlCallback(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        parseAutoUrl((String) response);
    }

    @Override
    public void onError(Request request, HttpError error) {
        this.activity.finish();
    }


    /**
     * Loads autoUrl into the WebView. Non-JSON input, a missing key or an empty value closes the
     * activity.
     */
    public void parseAutoUrl(String response) {
        String linkUrl = null;
        try {
            JSONObject object = new JSONObject(response);
            linkUrl = object.getString("autoUrl");
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.finish();
        }
        if(!TextUtils.isEmpty(linkUrl)){
            this.activity.webView.loadUrl(linkUrl);
        }else{
            this.activity.finish();
        }
    }
}
