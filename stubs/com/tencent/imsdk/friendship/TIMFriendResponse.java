/* Stand-in for the messaging SDK's answer to a friend request. */
package com.tencent.imsdk.friendship;

public class TIMFriendResponse {
    protected String identifier;
    protected String remark;
    protected int responseType;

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
