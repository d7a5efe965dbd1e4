/* Stand-in for the messaging SDK's friend pendency: a request waiting for an answer, as one side sees it. */
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyItem {
    /** Its type: a request to the owner, or one the owner sent. */
    public static final int COME_IN = 1, SEND_OUT = 2;

    protected String identifier;
    protected long addTime = System.currentTimeMillis() / 1000;
    protected String addSource;
    protected String addWording;
    protected String nickname;
    protected int type;
    /** The request (kept on the sender's item), for when it is agreed. */
    public final TIMFriendRequest request;

    public TIMFriendPendencyItem(String identifier, int type, String nickname, TIMFriendRequest request) {
        this.identifier = identifier;
        this.type = type;
        this.nickname = nickname;
        this.addSource = request.addSource;
        this.addWording = request.addWording;
        this.request = request;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getAddSource() {
        return addSource;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }
}
