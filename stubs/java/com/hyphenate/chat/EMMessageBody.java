// Stand-in for Hyphenate's EMMessageBody (content of a message).
package com.hyphenate.chat;

import java.io.Serializable;

public abstract class EMMessageBody implements Serializable {
}
