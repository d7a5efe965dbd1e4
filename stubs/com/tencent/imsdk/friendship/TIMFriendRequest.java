/* Stand-in for the messaging SDK's add-friend request. */
package com.tencent.imsdk.friendship;

public class TIMFriendRequest {
    public String identifier;
    public String remark = "";
    public String addWording = "";
    public String addSource = "";
    public String friendGroup = "";

    public TIMFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public void setAddSource(String addSource) {
        this.addSource = addSource;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }
}
