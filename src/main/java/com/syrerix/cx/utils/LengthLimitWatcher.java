/*
 * Trims the EditText's text to maxLength in afterTextChanged and passes each accepted length to
 * onLengthChanged, the only hook a subclass has to supply.
 */
package com.syrerix.cx.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at most maxLength characters long and reports each new length.
 */
public abstract class LengthLimitWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxLength;

    public LengthLimitWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public abstract void onLengthChanged(int length);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting edits the Editable again, so afterTextChanged runs once more with the
            // trimmed text and reports its length then. The return below keeps the length from
            // being reported twice.
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
            return;
        }
        onLengthChanged(s.length());
    }
}
