/* Stand-in for the messaging SDK's message locator: the conversation of a revoked message. */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversationType;

public class TIMMessageLocator {
    private final String conversationId;
    private final TIMConversationType conversationType;

    public TIMMessageLocator(String conversationId, TIMConversationType conversationType) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }
}
