package com.syrerix.cx.account.jd;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordEditWatcher implements TextWatcher {
    final JDLoginActivity activity;

    PasswordEditWatcher(JDLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change marks the password as edited, even one made in code. Nothing here resets it
        // to false.
        activity.passwordEdited = true;
    }
}
