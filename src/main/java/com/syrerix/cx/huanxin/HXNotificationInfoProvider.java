/*
 * Supplies notification content for EaseUI's notifier. Title, small icon and the grouped text
 * return null or 0. The ticker is the message digest prefixed by the sender's nick, and tapping
 * the notification opens ChatActivity.
 */
package com.syrerix.cx.huanxin;

import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;

class HXNotificationInfoProvider implements EaseNotifier.EaseNotificationInfoProvider {
    final HuanxinHelper helper;

    HXNotificationInfoProvider(HuanxinHelper huanxinHelper) {
        helper = huanxinHelper;
    }

    @Override
    public String getTitle(EMMessage message) {
        //修改标题,这里使用默认
        return null;
    }

    @Override
    public int getSmallIcon(EMMessage message) {
        //设置小图标，这里为默认
        return 0;
    }

    @Override
    public String getDisplayedText(EMMessage message) {
        // 设置状态栏的消息提示，可以根据message的类型做相应提示
        String ticker = EaseCommonUtils.getMessageDigest(message, helper.appContext);
        if (message.getType() == EMMessage.Type.TXT) {
            // Any bracketed token of 2 or 3 characters is replaced. For example, "hi [ok]" becomes
            // "hi [表情]", while "[a]" with one character is kept.
            ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
        }
        // HuanxinHelper.getEaseUser returns a new user with the customer-service name for any
        // sender, so the ticker reads as that name, ": " and the digest.
        return helper.getEaseUser(message.getFrom()) != null ? helper.getEaseUser(message.getFrom())
                .getNick()
                + ": " + ticker : message.getFrom() + ": " + ticker;
    }

    @Override
    public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
        return null;
    }

    @Override
    public Intent getLaunchIntent(EMMessage message) {
        // 设置点击通知栏跳转事件
        Intent intent = new Intent(helper.appContext, ChatActivity.class);
        // Only single chats get the sender as userId and chatType 1; ChatActivity then replaces
        // userId with the fixed customer id anyway.
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            intent.putExtra("userId", message.getFrom());
            // single chat
            intent.putExtra("chatType", 1);
        }
        return intent;
    }
}
