/*
 * Casts each raw response to String and hands it to onTextResponse. A response of another type
 * would throw ClassCastException at the cast. Errors produce no action.
 */
package com.syrerix.cx.personal;

import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

class SignInStringCallback extends ResponseCallback {
    final SignInActivity activity;

    SignInStringCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onTextResponse((String) response);
    }

    @Override
    public void onError(Request request, HttpError error) {
    }

    public void onTextResponse(String response) {
    }
}
