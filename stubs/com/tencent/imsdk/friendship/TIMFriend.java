/* Stand-in for the messaging SDK's friend (also a blacklist entry): one owner's view of another user. */
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

public class TIMFriend {
    /** The user whose list holds this entry (null for a blacklist entry). */
    public final String owner;
    protected String identifier;
    public String remark = "";
    public String addWording = "";
    public String addSource = "";
    protected long addTime = System.currentTimeMillis() / 1000;

    public TIMFriend(String owner, String identifier) {
        this.owner = owner;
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

    /** The owner's friend groups that hold this friend. */
    public List<String> getGroupNames() {
        List<String> names = new ArrayList<>();
        if (owner != null && IMCloud.friendGroups.containsKey(owner)) {
            for (TIMFriendGroup g : IMCloud.friendGroups.get(owner).values()) {
                if (g.friends.contains(identifier)) {
                    names.add(g.name);
                }
            }
        }
        return names;
    }

    public TIMUserProfile getTimUserProfile() {
        return IMCloud.profile(identifier);
    }
}
