/* Stand-in for the messaging SDK's group member info. */
package com.tencent.imsdk;

/**
 * getTinyId here is worked out on the device from the user string's hash, while in the messaging
 * SDK the tiny id is assigned by its servers.
 */
public class TIMGroupMemberInfo {
    /** The stand-in's roles: a plain member, an admin, the owner. */
    public static final int MEMBER = 1, ADMIN = 2, OWNER = 3;
    protected String user;
    protected long joinTime = System.currentTimeMillis() / 1000;
    protected int role = MEMBER;
    protected long msgFlag;
    protected long msgSeq;
    protected String nameCard = "";
    protected long silenceSeconds;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public void setSilenceSeconds(long silenceSeconds) {
        this.silenceSeconds = silenceSeconds;
    }

    /** Keeps the receive option as its ordinal. */
    public void setMsgFlag(long msgFlag) {
        this.msgFlag = msgFlag;
    }

    public long getMsgFlag() {
        return msgFlag;
    }

    public long getMsgSeq() {
        return msgSeq;
    }

    public String getNameCard() {
        return nameCard;
    }

    public long getSilenceSeconds() {
        return silenceSeconds;
    }

    public long getTinyId() {
        return user == null ? 0 : user.hashCode() & 0xffffffffL;
    }
}
