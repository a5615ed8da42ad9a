/*
 * Shows a short toast with the "cmd_value" extra of a received broadcast. The toast uses the
 * application context held by the message listener's helper, not the context passed to onReceive.
 */
package com.syrerix.cx.huanxin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class CmdToastReceiver extends BroadcastReceiver {
    final HXMessageListener listener;

    CmdToastReceiver(HXMessageListener hxMessageListener) {
        listener = hxMessageListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(listener.helper.appContext, intent.getStringExtra("cmd_value"), Toast.LENGTH_SHORT).show();
    }
}
