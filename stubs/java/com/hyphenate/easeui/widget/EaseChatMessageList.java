// Stand-in for EaseUI's EaseChatMessageList: a list of a conversation's messages, one text row each.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * init stores the conversation and takes its id as the peer, then refresh reloads all messages,
 * redraws and scrolls to the last one. Each row is one TextView, reused when possible, aligned to
 * the end when the sender is not the peer, showing the digest, optionally after a nickname from
 * myNick or the profile provider.
 */
public class EaseChatMessageList extends ListView {
    private EMConversation conversation;
    private String peer;
    private String myNick;
    private boolean showUserNick;
    private List<EMMessage> messages = new ArrayList<EMMessage>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override public int getCount() {
            return messages.size();
        }

        @Override public Object getItem(int position) {
            return messages.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            row.setPadding(24, 12, 24, 12);
            EMMessage m = messages.get(position);
            boolean mine = !peer.equals(m.getFrom());
            row.setGravity(mine ? Gravity.END : Gravity.START);
            String text = EaseCommonUtils.getMessageDigest(m, getContext());
            row.setText(showUserNick ? nickOf(m.getFrom(), mine) + ": " + text : text);
            return row;
        }
    };

    public EaseChatMessageList(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public void init(EMConversation conversation, String myNick) {
        this.conversation = conversation;
        this.peer = conversation.conversationId();
        this.myNick = myNick;
        refresh();
    }

    private String nickOf(String user, boolean mine) {
        if (mine && myNick != null) return myNick;
        EaseUI.EaseUserProfileProvider p = EaseUI.getInstance().getUserProfileProvider();
        EaseUser u = p != null ? p.getUser(user) : null;
        return u != null ? u.getNick() : user;
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        if (conversation == null) return;
        messages = conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) setSelection(messages.size() - 1);
    }
}
