/*
 * After every edit it looks the submit view up on the activity again and sets its enabled state
 * from TextUtils.isEmpty, so deleting the last character disables it; the two other callbacks do
 * nothing.
 */
package com.syrerix.cx.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.syrerix.cx.R;

/**
 * Enables the submit button only while an exchange code is typed.
 */
class ExchangeCodeWatcher implements TextWatcher {
    final ExchangeActivity activity;

    ExchangeCodeWatcher(ExchangeActivity activity) {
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
        activity.findViewById(R.id.tv_exchange_submit).setEnabled(!TextUtils.isEmpty(s));
    }
}
