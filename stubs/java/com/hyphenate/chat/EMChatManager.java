// Stand-in for Hyphenate's EMChatManager: in-process delivery into both users' conversations; listeners hear messages to the logged-in user.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Conversations live in memory for the whole process; there is nothing to load. */
    public void loadAllConversations() {
    }

    public EMConversation getConversation(String peer) {
        return conversation(client.getCurrentUser(), peer);
    }

    private synchronized EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> byPeer = conversations.get(owner);
        if (byPeer == null) conversations.put(owner, byPeer = new HashMap<String, EMConversation>());
        EMConversation c = byPeer.get(peer);
        if (c == null) byPeer.put(peer, c = new EMConversation(peer));
        return c;
    }

    public void sendMessage(EMMessage message) {
        String from = message.getFrom();
        String to = message.getTo();
        if (from == null || to == null) return;
        if (message.getType() != EMMessage.Type.CMD) {
            conversation(from, to).appendMessage(message);
            if (!from.equals(to)) conversation(to, from).appendMessage(message);
        }
        if (to.equals(client.getCurrentUser())) {
            List<EMMessage> list = Collections.singletonList(message);
            for (EMMessageListener l : listeners) {
                if (message.getType() == EMMessage.Type.CMD) l.onCmdMessageReceived(list);
                else l.onMessageReceived(list);
            }
        }
    }
}
