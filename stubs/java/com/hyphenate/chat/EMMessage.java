// Stand-in for Hyphenate's EMMessage: a one-to-one chat message with a body and string attributes.
package com.hyphenate.chat;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Serializable {
    public enum Type { TXT, FILE, CMD }

    public enum ChatType { Chat }

    private static final AtomicLong SEQ = new AtomicLong();

    private final Type type;
    private final String msgId;
    private final long msgTime = System.currentTimeMillis();
    private final HashMap<String, String> attributes = new HashMap<String, String>();
    private EMMessageBody body;
    private String from;
    private String to;

    private EMMessage(Type type) {
        this.type = type;
        msgId = msgTime + "-" + SEQ.incrementAndGet();
        from = EMClient.getInstance().getCurrentUser();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage m = new EMMessage(Type.TXT);
        m.addBody(new EMTextMessageBody(content));
        m.setTo(to);
        return m;
    }

    public static EMMessage createFileSendMessage(String localUrl, String to) {
        EMMessage m = new EMMessage(Type.FILE);
        m.addBody(new EMNormalFileMessageBody(localUrl));
        m.setTo(to);
        return m;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public synchronized void setAttribute(String key, JSONObject value) {
        attributes.put(key, value.toString());
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        String v = attributes.get(key);
        return v != null ? v : defaultValue;
    }
}
