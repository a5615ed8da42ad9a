/*
 * Reveals the result activity's share button when the red-packet picture dialog closes, reaching
 * the activity through the request callback that created it.
 */
package com.syrerix.cx.pay;

import android.content.DialogInterface;

class RedPacketDismissListener implements DialogInterface.OnDismissListener {

    final RedPacketRequestCallback callback;

    RedPacketDismissListener(RedPacketRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        callback.activity.showShareButton();
    }
}
