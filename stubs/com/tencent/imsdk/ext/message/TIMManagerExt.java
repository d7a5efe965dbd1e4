/* Stand-in for the messaging SDK's manager extension: local storage and the conversation list, on the IMCloud store. */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

import java.util.List;
import java.util.Map;

public class TIMManagerExt {
    private static final TIMManagerExt instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    /** Opens identifier's local storage, so its local messages can be read before login. */
    public void initStorage(String identifier, TIMCallBack cb) {
        if (IMCloud.sdkConfig == null) {
            IMCloud.fail(cb, IMCloud.ERR_NOT_INIT);
        } else if (identifier == null || identifier.isEmpty()) {
            IMCloud.fail(cb, IMCloud.ERR_PARAM);
        } else {
            IMCloud.storageUser = identifier;
            IMCloud.log("initStorage " + identifier);
            cb.onSuccess();
        }
    }

    public List<TIMConversation> getConversationList() {
        IMCloud.log("getConversationList");
        return IMCloud.conversationList(IMCloud.loginUser != null ? IMCloud.loginUser : IMCloud.storageUser);
    }

    /** Hides the conversation and keeps its messages; false when there is none. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        IMCloud.Box b = IMCloud.box(IMCloud.loginUser, type, peer, false);
        if (b == null || !b.listed) {
            return false;
        }
        b.listed = false;
        IMCloud.log("deleteConversation " + peer);
        return true;
    }

    /** Removes the conversation with its messages; false when there is none. */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        Map<String, IMCloud.Box> boxes = IMCloud.loginUser == null ? null : IMCloud.conversations.get(IMCloud.loginUser);
        if (boxes == null || boxes.remove(type.value() + ":" + peer) == null) {
            return false;
        }
        IMCloud.log("deleteConversationAndLocalMsgs " + peer);
        return true;
    }
}
