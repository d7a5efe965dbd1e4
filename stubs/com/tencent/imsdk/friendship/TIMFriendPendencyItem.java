/* Stand-in for the messaging SDK's friend pendency: a request waiting for an answer. */
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyItem {
    protected String identifier;
    protected long addTime = System.currentTimeMillis() / 1000;
    protected String addSource = "";
    protected String addWording = "";
    protected String nickname = "";
    protected int type;

    public TIMFriendPendencyItem(String identifier, int type) {
        this.identifier = identifier;
        this.type = type;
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
