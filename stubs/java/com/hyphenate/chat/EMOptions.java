// Stand-in for Hyphenate's EMOptions (kept, not acted on: this in-memory chat has no server, acks or paging).
package com.hyphenate.chat;

public class EMOptions {
    boolean acceptInvitationAlways = true;
    boolean requireAck;
    boolean requireDeliveryAck;
    int numberOfMessagesLoaded = 20;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    public void setNumberOfMessagesLoaded(int value) {
        numberOfMessagesLoaded = value;
    }
}
