/*
 * Click handler on the red-packet picture that runs the result activity's share action, reaching
 * the activity through the request callback that created it.
 */
package com.syrerix.cx.pay;

import android.view.View;

class RedPacketClickListener implements View.OnClickListener {

    final RedPacketRequestCallback callback;

    RedPacketClickListener(RedPacketRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.activity.onShareClick();
    }
}
