/* Stand-in for the messaging SDK's profile change entry of a friend system notice. */
package com.tencent.imsdk;

public class TIMSNSChangeInfo {
    private final String updateUser;

    public TIMSNSChangeInfo(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }
}
