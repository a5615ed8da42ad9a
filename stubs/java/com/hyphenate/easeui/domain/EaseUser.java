// Stand-in for EaseUI's EaseUser (a chat user as shown on screen).
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getNick() {
        return username;
    }
}
