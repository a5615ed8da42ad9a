/*
 * Throttled submit handler for the exchange screen. It reads the typed code and asks the activity
 * to query it.
 */
package com.syrerix.cx.personal;

import android.text.TextUtils;
import android.view.View;

import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.ThrottledClickListener;

class ExchangeSubmitClickListener extends ThrottledClickListener {
    final ExchangeActivity activity;

    ExchangeSubmitClickListener(ExchangeActivity activity, int milliseconds) {
        super(milliseconds);
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        String code = activity.codeInput.getEditableText().toString();
        // An empty field only raises a toast and calls reportClick before returning, so no query
        // is made. Whitespace-only text is not empty and still goes through.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast("兑换码为空");
            reportClick();
            return;
        }
        activity.queryCoupon(code);
    }
}
