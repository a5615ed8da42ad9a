/*
 * Handles a click by reaching the order detail screen through the callback's activity and asking
 * it to show its cancel confirmation.
 */
package com.syrerix.cx.order;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final OrderDetailDataCallback callback;

    ActionClickListener(OrderDetailDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.activity.showCancelConfirm();
    }
}
