/*
 * Copies the four fields JS needs out of one SDK conversation at construction. The getters and
 * setters then read and write only these copies, so later changes to the conversation are not seen
 * here.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.ext.message.TIMConversationExt;

/**
 * Snapshot of one conversation for JS; type is the SDK's numeric conversation type.
 */
public class Conversation {
    private String peer;//会话对方 (用户id或群id)
    private int type;//会话类型
    private String groupName;//群名 (群会话)
    private long unreadMessageNum;//未读消息数

    public Conversation(TIMConversation conversation) {
        this.peer = conversation.getPeer();
        this.type = conversation.getType().value();
        this.groupName = conversation.getGroupName();
        // The unread count is read through a message extension wrapped around the conversation,
        // not from the conversation itself, and only once, here.
        this.unreadMessageNum = new TIMConversationExt(conversation).getUnreadMessageNum();
    }

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getUnreadMessageNum() {
        return unreadMessageNum;
    }

    public void setUnreadMessageNum(long unreadMessageNum) {
        this.unreadMessageNum = unreadMessageNum;
    }
}
