/*
 * Forwards every change of the remind switch, with its new checked state, to the activity's
 * changeRemind. It keeps no state of its own.
 */
package com.syrerix.cx.personal;

import android.widget.CompoundButton;

class SignInCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SignInActivity activity;

    SignInCheckedChangeListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.changeRemind(isChecked);
    }
}
