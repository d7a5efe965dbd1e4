/* Stand-in for the messaging SDK's conversation extension: messages, unread count, read, revoke and local delete, on the IMCloud store. */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** The logged-in user's messages, newest first, before lastMsg when given. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        IMCloud.page(conversation, count, lastMsg, false, cb);
    }

    /** The same from local storage (initStorage or login); none when storage is disabled. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        IMCloud.page(conversation, count, lastMsg, true, cb);
    }

    public void deleteLocalMessage(TIMCallBack cb) {
        IMCloud.deleteLocal(conversation, cb);
    }

    public long getUnreadMessageNum() {
        return IMCloud.unread(conversation);
    }

    /** Marks the messages up to lastRead (all when null) read. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        IMCloud.setRead(conversation, lastRead, cb);
    }

    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        IMCloud.revoke(conversation, msg, cb);
    }
}
