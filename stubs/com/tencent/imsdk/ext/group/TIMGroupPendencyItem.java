/* Stand-in for the messaging SDK's group pendency: a join request waiting for the owner. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMCallBack;

public class TIMGroupPendencyItem {
    protected String groupId;
    protected String fromUser;
    protected String toUser;
    protected long addTime = System.currentTimeMillis() / 1000;
    protected TIMGroupPendencyType pendencyType = TIMGroupPendencyType.APPLY_BY_SELF;
    protected TIMGroupPendencyHandledStatus handledStatus = TIMGroupPendencyHandledStatus.NOT_HANDLED;
    protected TIMGroupPendencyOperationType operationType = TIMGroupPendencyOperationType.REFUSE;
    protected String requestMsg = "";
    protected String requestUserData = "";
    protected String handledMsg = "";
    protected String handledUserData = "";

    public TIMGroupPendencyItem(String groupId, String fromUser, String toUser, String requestMsg) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.requestMsg = requestMsg;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public long getAddTime() {
        return addTime;
    }

    public TIMGroupPendencyType getPendencyType() {
        return pendencyType;
    }

    public TIMGroupPendencyHandledStatus getHandledStatus() {
        return handledStatus;
    }

    public TIMGroupPendencyOperationType getOperationType() {
        return operationType;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    public String getRequestUserData() {
        return requestUserData;
    }

    public String getHandledMsg() {
        return handledMsg;
    }

    public String getHandledUserData() {
        return handledUserData;
    }

    public void accept(String msg, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM, "accept: to do (issue 5)");
    }

    public void refuse(String msg, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM, "refuse: to do (issue 5)");
    }
}
