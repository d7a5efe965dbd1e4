/* Stand-in for the messaging SDK's message: elements, the stamps the cloud sets on send, and one user's copy of its read flag. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    String sender;
    long seq;
    String msgId = "";
    long uniqueId;
    long timestamp;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;
    boolean read = true;
    TIMMessageOfflinePushSettings pushSettings;

    /** 0 when added; 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        pushSettings = settings;
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return pushSettings;
    }

    public long getSeq() {
        return seq;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds. */
    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** The conversation of the user who holds this copy. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isRead() {
        return read;
    }

    /** The copy that owner keeps in conversation. */
    TIMMessage copy(TIMConversation conversation, boolean read) {
        TIMMessage m = new TIMMessage();
        m.elems.addAll(elems);
        m.sender = sender;
        m.seq = seq;
        m.msgId = msgId;
        m.uniqueId = uniqueId;
        m.timestamp = timestamp;
        m.status = status;
        m.pushSettings = pushSettings;
        m.conversation = conversation;
        m.read = read;
        return m;
    }
}
