// Stand-in for EaseUI's EaseCommonUtils: the one-line digest of a message.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Digest by type: text, prefixed file name, else the command body's action.
 */
public class EaseCommonUtils {
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case FILE:
                return "[文件] " + ((EMNormalFileMessageBody) message.getBody()).getFileName();
            default:
                return ((EMCmdMessageBody) message.getBody()).action();
        }
    }
}
