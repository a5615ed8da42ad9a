/*
 * Throttled click handler for the guest-mode coupon prompt: a click hands the stored activity to
 * LoginHelper.finishAfterBindPhone, and the key goes to the ThrottledClickListener base.
 */
package com.syrerix.cx.shopcart;

import android.app.Activity;
import android.view.View;

import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.widget.ThrottledClickListener;

class BindPhoneClickListener extends ThrottledClickListener{

    private final ShopcartAdapter adapter;
    private final Activity activity;

    BindPhoneClickListener(ShopcartAdapter adapter, int key, Activity activity) {
        super(key);
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginHelper.finishAfterBindPhone(this.activity);

    }
}
