/* Stand-in for the messaging SDK's group detail info: the group as the store keeps it. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMMessage;

import java.util.Map;

public class TIMGroupDetailInfoResult extends TIMGroupBaseInfo {
    protected String groupOwner;
    protected long createTime = System.currentTimeMillis() / 1000;
    protected long lastInfoTime = createTime;
    protected long maxMemberNum = 200;
    protected String groupIntroduction = "";
    protected String groupNotification = "";
    protected TIMMessage lastMsg;

    public TIMGroupDetailInfoResult(String groupId, String groupType, String groupName, String groupOwner) {
        super(groupId, groupType, groupName);
        this.groupOwner = groupOwner;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastInfoTime() {
        return lastInfoTime;
    }

    public long getMemberNum() {
        Map<String, ?> m = IMCloud.groupMembers.get(groupId);
        return m == null ? 0 : m.size();
    }

    public long getMaxMemberNum() {
        return maxMemberNum;
    }

    public String getGroupIntroduction() {
        return groupIntroduction;
    }

    public long getOnlineMemberNum() {
        return IMCloud.memberCheck(groupId, IMCloud.loginUser) == 0 ? 1 : 0;
    }

    public String getGroupNotification() {
        return groupNotification;
    }

    public TIMMessage getLastMsg() {
        return lastMsg;
    }
}
