package com.syrerix.cx.order;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final OrderDetailCallback2 callback;

    ActionClickListener(OrderDetailCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.activity.showCancelConfirm();
    }
}
