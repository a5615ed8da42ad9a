/*
 * Receives the SDK login result for HXLoginActivity and acts only while the activity's loggingIn
 * flag is set, so a cancelled dialog drops the result. On success it records the username in
 * HuanxinHelper, loads all conversations and opens the chat. On error it posts LoginErrorRunnable
 * to the UI thread.
 */
package com.syrerix.cx.huanxin;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

class LoginCallback implements EMCallBack {
    final HXLoginActivity activity;
    final String username;

    LoginCallback(HXLoginActivity loginActivity, String name) {
        activity = loginActivity;
        username = name;
    }

    @Override
    public void onError(int code, String message) {
        if (activity.loggingIn) {
            activity.runOnUiThread(new LoginErrorRunnable(this, message));
        }
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        if (activity.loggingIn) {
            HuanxinHelper.getInstance().setCurrentUsername(username);
            try {
                // If loading conversations throws, the error is printed and the chat screen is not
                // opened.
                EMClient.getInstance().chatManager().loadAllConversations();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            activity.openChatScreen();
        }
    }
}
