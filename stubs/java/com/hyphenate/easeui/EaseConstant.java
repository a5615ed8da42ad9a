// Stand-in for EaseUI's EaseConstant (names of the chat screen's arguments).
package com.hyphenate.easeui;

public class EaseConstant {
    public static final String EXTRA_USER_ID = "userId";
}
