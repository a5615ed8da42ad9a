package com.syrerix.cx.personal.duiba;

import android.webkit.ValueCallback;

class StringValueCallback implements ValueCallback {

    final CreditActivity activity;

    StringValueCallback(CreditActivity activity) {
        this.activity = activity;
    }

    /**
     * Receives a JavaScript evaluation result and casts it to String. Any other type throws
     * ClassCastException.
     */
    @Override
    public void onReceiveValue(Object value) {
        handleValue((String) value);
    }

    public void handleValue(String value){

    }

}
