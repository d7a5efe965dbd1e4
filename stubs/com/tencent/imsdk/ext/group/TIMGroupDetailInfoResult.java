/* Stand-in for the messaging SDK's group detail info: the group as the store keeps it. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupDetailInfoResult extends TIMGroupBaseInfo {
    protected String groupOwner;
    protected long createTime = System.currentTimeMillis() / 1000;
    protected long lastInfoTime = createTime;
    protected long maxMemberNum = 200;
    protected String groupIntroduction = "";
    protected String groupNotification = "";
    protected TIMGroupAddOpt addOption = TIMGroupAddOpt.TIM_GROUP_ADD_ANY;
    protected final Map<String, byte[]> customInfo = new HashMap<>();

    public TIMGroupDetailInfoResult(String groupId, String groupType, String groupName, String groupOwner) {
        super(groupId, groupType, groupName);
        this.groupOwner = groupOwner;
    }

    /** Sets what is given (null, or a max of 0, keeps the old value); a change stamps lastInfoTime. */
    public void set(String name, String notification, String introduction, String faceUrl, TIMGroupAddOpt opt,
                    long max, Boolean silenceAll, Map<String, byte[]> custom) {
        groupName = name != null ? name : groupName;
        groupNotification = notification != null ? notification : groupNotification;
        groupIntroduction = introduction != null ? introduction : groupIntroduction;
        this.faceUrl = faceUrl != null ? faceUrl : this.faceUrl;
        addOption = opt != null ? opt : addOption;
        maxMemberNum = max > 0 ? max : maxMemberNum;
        this.silenceAll = silenceAll != null ? silenceAll : this.silenceAll;
        customInfo.putAll(custom);
        lastInfoTime = System.currentTimeMillis() / 1000;
    }

    public TIMGroupAddOpt getAddOption() {
        return addOption;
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

    /** When the latest message of the group was sent, 0 before the first. */
    public long getLastMsgTime() {
        TIMMessage last = getLastMsg();
        return last == null ? 0 : last.timestamp();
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
        // In this stub only the logged-in user is counted, 1 when a member and 0 otherwise, unlike
        // the SDK, which reports how many of the group's members are online.
        return IMCloud.memberCheck(groupId, IMCloud.loginUser) == 0 ? 1 : 0;
    }

    public String getGroupNotification() {
        return groupNotification;
    }

    /** The latest message of the group conversation, as the owner's store holds it. */
    public TIMMessage getLastMsg() {
        IMCloud.Box b = IMCloud.box(groupOwner, TIMConversationType.Group, groupId, false);
        List<TIMMessage> msgs = b == null ? null : b.msgs;
        return msgs == null || msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }
}
