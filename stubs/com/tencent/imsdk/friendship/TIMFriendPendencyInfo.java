/* Stand-in for the messaging SDK's friend request of a friend system notice. */
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyInfo {
    protected String fromUser;
    protected String addSource;
    protected String fromUserNickName;
    protected String addWording;

    public TIMFriendPendencyInfo(String fromUser, String addSource, String fromUserNickName, String addWording) {
        this.fromUser = fromUser;
        this.addSource = addSource;
        this.fromUserNickName = fromUserNickName;
        this.addWording = addWording;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getAddSource() {
        return addSource;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public String getAddWording() {
        return addWording;
    }
}
