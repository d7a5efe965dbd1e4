/* Stand-in for the messaging SDK's group manager: create, apply, quit, delete, info and its changes, on the IMCloud store. */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public static class CreateGroupParam {
        String groupType;
        String groupName;
        String groupId;
        String notification;
        TIMGroupAddOpt addOption = TIMGroupAddOpt.TIM_GROUP_ADD_ANY;
        String introduction;
        String faceUrl;
        long maxMemberNum;
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        Map<String, byte[]> customInfo = new HashMap<>();

        public CreateGroupParam(String groupType, String groupName) {
            this.groupType = groupType;
            this.groupName = groupName;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setNotification(String notification) {
            this.notification = notification;
        }

        public void setAddOption(TIMGroupAddOpt addOption) {
            this.addOption = addOption;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setMaxMemberNum(long maxMemberNum) {
            this.maxMemberNum = maxMemberNum;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }

        public void setCustomInfo(String key, byte[] value) {
            customInfo.put(key, value);
        }
    }

    public static class ModifyGroupInfoParam {
        String groupId;
        String groupName;
        String notification;
        String introduction;
        String faceUrl;
        TIMGroupAddOpt addOption;
        long maxMemberNum;
        boolean visable;
        boolean silenceAll;

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setNotification(String notification) {
            this.notification = notification;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setAddOption(TIMGroupAddOpt addOption) {
            this.addOption = addOption;
        }

        public void setMaxMemberNum(long maxMemberNum) {
            this.maxMemberNum = maxMemberNum;
        }

        public void setVisable(boolean visable) {
            this.visable = visable;
        }

        public void setSilenceAll(boolean silenceAll) {
            this.silenceAll = silenceAll;
        }
    }

    /** The given id or a new one; the creator owns it and is its first member. */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> cb) {
        int code = IMCloud.needLogin();
        String id = param.groupId == null || param.groupId.isEmpty() ? "group" + System.nanoTime() : param.groupId;
        if (code == 0 && IMCloud.groups.containsKey(id)) {
            code = IMCloud.ERR_PARAM;
        }
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.groups.put(id, new TIMGroupDetailInfoResult(id, param.groupType, param.groupName, IMCloud.loginUser));
        Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();
        members.put(IMCloud.loginUser, new TIMGroupMemberInfo(IMCloud.loginUser));
        for (TIMGroupMemberInfo m : param.members) {
            members.put(m.getUser(), m);
        }
        IMCloud.groupMembers.put(id, members);
        IMCloud.log("createGroup " + id);
        cb.onSuccess(id);
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM, "applyJoinGroup: to do (issue 5)");
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM, "quitGroup: to do (issue 5)");
    }

    public void deleteGroup(String groupId, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM, "deleteGroup: to do (issue 5)");
    }

    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        int code = IMCloud.needLogin();
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        List<TIMGroupDetailInfoResult> list = new ArrayList<>();
        for (String id : groupIds) {
            if (IMCloud.groups.containsKey(id)) {
                list.add(IMCloud.groups.get(id));
            }
        }
        cb.onSuccess(list);
    }

    public void modifyGroupInfo(ModifyGroupInfoParam param, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM, "modifyGroupInfo: to do (issue 5)");
    }
}
