package com.syrerix.cx.huanxin;

import com.hyphenate.chat.EMClient;

/**
 * Runs off the UI thread when a chat login already exists: loads the stored conversations, then
 * opens the chat screen.
 */
class ExistingSessionRunnable implements Runnable {
    final HXLoginActivity activity;

    ExistingSessionRunnable(HXLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void run() {
        EMClient.getInstance().chatManager().loadAllConversations();
        activity.openChatScreen();
    }
}
