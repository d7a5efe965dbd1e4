/* Stand-in for the messaging SDK's group pendency: a join request waiting for the owner. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;

import java.util.Collections;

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
        for (TIMGroupPendencyItem p : IMCloud.groupPendencies) {
            addTime = Math.max(addTime, p.addTime + 1); // one timestamp each, so pages by timestamp split exactly
        }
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
        handle(TIMGroupPendencyOperationType.ACCEPT, msg, cb);
    }

    public void refuse(String msg, TIMCallBack cb) {
        handle(TIMGroupPendencyOperationType.REFUSE, msg, cb);
    }

    /** The group's owner handles it once; an accepted applicant joins (Join tips). */
    private void handle(TIMGroupPendencyOperationType op, String msg, TIMCallBack cb) {
        int code = TIMGroupManager.check(groupId);
        code = code == 0 && TIMGroupManager.role(groupId, IMCloud.loginUser) != TIMGroupMemberInfo.OWNER ? IMCloud.ERR_DENIED : code;
        if (code == 0 && handledStatus != TIMGroupPendencyHandledStatus.NOT_HANDLED) {
            IMCloud.fail(cb, IMCloud.ERR_PARAM, "the pendency is handled already");
            return;
        } else if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        handledStatus = TIMGroupPendencyHandledStatus.HANDLED_BY_SELF;
        operationType = op;
        handledMsg = msg;
        IMCloud.log("doGroupPendency " + groupId + " " + fromUser + " " + op);
        if (op == TIMGroupPendencyOperationType.ACCEPT && IMCloud.memberCheck(groupId, fromUser) != 0) {
            TIMGroupManager.join(groupId, IMCloud.loginUser, Collections.singletonList(fromUser));
        }
        cb.onSuccess();
    }
}
