/* Stand-in for the messaging SDK's friend (also a blacklist entry). */
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

public class TIMFriend {
    protected String identifier;
    protected String remark = "";
    protected String addWording = "";
    protected String addSource = "";
    protected long addTime = System.currentTimeMillis() / 1000;
    protected List<String> groupNames = new ArrayList<>();

    public TIMFriend(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRemark() {
        return remark;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getAddSource() {
        return addSource;
    }

    public long getAddTime() {
        return addTime;
    }

    public List<String> getGroupNames() {
        return groupNames;
    }

    public TIMUserProfile getTimUserProfile() {
        return IMCloud.profile(identifier);
    }
}
