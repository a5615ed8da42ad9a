// Stand-in for Hyphenate's EMCmdMessageBody (a command message: an action, not shown in the chat).
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
