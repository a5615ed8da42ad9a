/*
 * Retry button for a failed sign-in. It disables itself to block repeat taps, and the error path
 * re-enables it.
 */
package com.syrerix.cx.personal;

import android.view.View;

class SignInRetryClickListener implements View.OnClickListener {
    final SignInRequestCallback parent;

    SignInRetryClickListener(SignInRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        parent.activity.sign();
    }
}
