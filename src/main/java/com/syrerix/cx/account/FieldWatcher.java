/*
 * Enables a submit button only while both of two inputs hold text, and empties the second input
 * whenever the first is emptied; one instance watches both fields.
 */
package com.syrerix.cx.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

final class FieldWatcher implements TextWatcher {
    final EditText firstInput;
    final EditText secondInput;
    final TextView submitButton;

    FieldWatcher(EditText firstInput, EditText secondInput, TextView submitButton) {
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.submitButton = submitButton;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing happens
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing happens
    }

    @Override public void afterTextChanged(Editable s) {
        // The setText below fires this watcher again, so the nested call recomputes the button
        // state with the second field already empty.
        if (TextUtils.isEmpty(firstInput.getEditableText().toString())
            && !TextUtils.isEmpty(secondInput.getEditableText().toString())) {
            // 第一个字段被清空时，第二个字段也自动被清除
            secondInput.setText("");
        }
        // Checked after any clearing; text in only one of the two fields leaves the button
        // disabled.
        boolean hasText = !TextUtils.isEmpty(firstInput.getEditableText().toString())
            && !TextUtils.isEmpty(secondInput.getEditableText().toString());
        submitButton.setEnabled(hasText);
    }
}
