/* Stand-in for the messaging SDK's answer to a friend request. */
package com.tencent.imsdk.friendship;

public class TIMFriendResponse {
    /** Agree (the requester gets the friend), agree and add back (both friends), reject. */
    public static final int AGREE = 0, AGREE_AND_ADD = 1, REJECT = 2;

    public String identifier;
    public String remark;
    public int responseType;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }
}
