/* Stand-in for the messaging SDK's conversation: a handle (type, peer) on the logged-in user's conversation in the store. */
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    public TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer == null ? "" : peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The group's name for a group conversation, else "". */
    public String getGroupName() {
        return type == TIMConversationType.Group ? IMCloud.groupName(peer) : "";
    }

    /** Stores the message for the sender and each receiver, and delivers it to the logged-in receiver. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        IMCloud.send(this, msg, true, cb);
    }

    /** Delivers the message to the logged-in receiver without storing it. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        IMCloud.send(this, msg, false, cb);
    }
}
