/*
 * Watches the input screen's text field by passing the field and a maximum length to
 * LengthLimitWatcher; the length-change callback does nothing.
 */
package com.syrerix.cx.utils.ui;

import android.widget.EditText;

import com.syrerix.cx.utils.LengthLimitWatcher;

class InputLengthWatcher extends LengthLimitWatcher {
    final InputActivity activity;

    InputLengthWatcher(InputActivity activity, EditText editText, int maxLength) {
        super(editText, maxLength);
        this.activity = activity;
    }

    @Override
    public void onLengthChanged(int length) {
    }
}
