/*
 * Reacts to chat disconnections. A removed account goes to the helper's onAccountRemoved, and a
 * login from another device starts the main activity through the helper. Other error codes and
 * connect events are ignored.
 */
package com.syrerix.cx.huanxin;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

class HXConnectionListener implements EMConnectionListener {
    final HuanxinHelper helper;

    HXConnectionListener(HuanxinHelper huanxinHelper) {
        helper = huanxinHelper;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(int error) {
        if (error == EMError.USER_REMOVED) {
            helper.onAccountRemoved();
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            helper.startMainActivity();
        }
    }
}
