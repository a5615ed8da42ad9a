package com.syrerix.cx.account.jd;

import android.text.Editable;
import android.text.TextWatcher;

class UsernameWatcher implements TextWatcher {
    final JDLoginActivity activity;

    UsernameWatcher(JDLoginActivity loginActivity) {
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
        // Changing the username discards the placeholder. The clear fires PasswordEditWatcher, so
        // passwordEdited becomes true and later username edits keep the password.
        if (!activity.passwordEdited) {
            activity.passwordInput.setText("");
        }
    }
}
