/* Stand-in for the messaging SDK's group tips element: who did what in which group. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String groupId;
    private final String opUser;
    private final List<String> userList = new ArrayList<>();

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupId, String opUser, List<String> users) {
        type = TIMElemType.GroupTips;
        this.tipsType = tipsType;
        this.groupId = groupId;
        this.opUser = opUser;
        if (users != null) {
            userList.addAll(users);
        }
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return IMCloud.groupName(groupId);
    }

    public String getOpUser() {
        return opUser;
    }

    public List<String> getUserList() {
        return userList;
    }
}
