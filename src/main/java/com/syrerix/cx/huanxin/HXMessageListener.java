/*
 * Handles incoming chat messages for the helper. Normal messages raise a notification through the
 * helper's notifier only while EaseUI has no foreground activity. Each command message becomes a
 * broadcast with action "hyphenate.demo.cmd.toast" carrying a prefix string plus the command
 * action. The first command lazily registers CmdToastReceiver on the app context, which shows each
 * broadcast as a toast; read, delivery and change events are ignored.
 */
package com.syrerix.cx.huanxin;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.syrerix.cx.R;

import java.util.List;

class HXMessageListener implements EMMessageListener {

    final HuanxinHelper helper;
    private BroadcastReceiver cmdReceiver;

    HXMessageListener(HuanxinHelper huanxinHelper) {
        helper = huanxinHelper;
        cmdReceiver = null;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Checked once per message, so a batch of three arriving in the background gives three
            // onNewMsg calls.
            if (!helper.easeUI.hasForegroundActivies()) {
                helper.getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage msg : messages) {
            EMCmdMessageBody body = (EMCmdMessageBody) msg.getBody();
            String action = body.action();
            String text = helper.appContext.getString(R.string.receive_the_passthrough);
            IntentFilter cmdIntentFilter = new IntentFilter("hyphenate.demo.cmd.toast");
            // Registered at most once per listener; later commands reuse the same receiver.
            if (cmdReceiver == null) {
                cmdReceiver = new CmdToastReceiver(this);
                helper.appContext.registerReceiver(cmdReceiver, cmdIntentFilter);
            }
            Intent broadcastIntent = new Intent("hyphenate.demo.cmd.toast");
            broadcastIntent.putExtra("cmd_value", text + action);
            // A null permission lets any receiver with a matching filter get the broadcast.
            helper.appContext.sendBroadcast(broadcastIntent, null);
        }
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> message) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

}
