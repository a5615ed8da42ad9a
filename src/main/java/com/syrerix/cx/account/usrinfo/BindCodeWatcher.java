/*
 * After each edit of the watched text it looks up the phone number view of BindPhoneActivity and
 * sets the bind button's enabled state from both values.
 */
package com.syrerix.cx.account.usrinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.syrerix.cx.R;

/**
 * Enables the bind button only while both the phone number and the SMS code are filled in.
 */
class BindCodeWatcher implements TextWatcher {
    final BindPhoneActivity activity;

    BindCodeWatcher(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        CharSequence phone = ((TextView) activity.findViewById(R.id.tv_bind_phone_number)).getText();
        // s is the just-edited text; if either it or the phone text is empty, the button is
        // disabled.
        activity.findViewById(R.id.btn_bind_ok).setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phone));
    }
}
