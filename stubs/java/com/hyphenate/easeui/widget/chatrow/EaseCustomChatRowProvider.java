// Stand-in for EaseUI's EaseCustomChatRowProvider; this stand-in draws every row itself, so it has no members.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
