/* Stand-in for the messaging SDK's group manager: create, apply, quit, delete, info and its changes, on the IMCloud store;
 * also the helpers (roles, tips, joins) that the group stand-ins share. */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method that takes a callback works on the in-memory IMCloud maps and, on success, calls cb
 * before it returns, unlike the SDK, whose group calls go to the server and answer asynchronously.
 */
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
        /** null: ANY, or FORBID for a Private group (joined by invite only). */
        TIMGroupAddOpt addOption;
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
        Boolean silenceAll;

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

    /** Stand-in helper: the role of a member of an existing group. */
    public static int role(String groupId, String user) {
        return IMCloud.groupMembers.get(groupId).get(user).getRole();
    }

    /** Stand-in helper: stores a tips message for every member and tells the logged-in member's listeners. */
    public static void tips(TIMGroupTipsType type, String groupId, String op, List<String> users) {
        TIMGroupTipsElem elem = new TIMGroupTipsElem(type, groupId, op, users);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        List<String> members = new ArrayList<>(IMCloud.groupMembers.get(groupId).keySet());
        TIMMessage mine = IMCloud.dispatch(new TIMConversation(TIMConversationType.Group, groupId), msg, op, members, true);
        if (mine != null) {
            IMCloud.deliver(mine, true);
        }
        TIMGroupEventListener l = IMCloud.userConfig.getGroupEventListener();
        if (l != null && members.contains(IMCloud.loginUser)) {
            l.onGroupTipsEvent(elem);
        }
    }

    /** Stand-in helper: makes users members of the group, then sends the Join tips. */
    public static void join(String groupId, String op, List<String> users) {
        for (String u : users) {
            IMCloud.groupMembers.get(groupId).put(u, new TIMGroupMemberInfo(u));
        }
        tips(TIMGroupTipsType.Join, groupId, op, users);
    }

    /** needLogin, then memberCheck of the logged-in user. */
    public static int check(String groupId) {
        int code = IMCloud.needLogin();
        return code != 0 ? code : IMCloud.memberCheck(groupId, IMCloud.loginUser);
    }

    /** The given id or a new one; the creator owns it and is its first member, with the given (known) users. */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> cb) {
        int code = IMCloud.needLogin();
        // With no id given, this stub makes one from "group" and the nano time, where the SDK has
        // the server assign the new group's id.
        String id = param.groupId == null || param.groupId.isEmpty() ? "group" + System.nanoTime() : param.groupId;
        if (code == 0 && IMCloud.groups.containsKey(id)) {
            code = IMCloud.ERR_GROUP_EXISTS;
        }
        for (TIMGroupMemberInfo m : param.members) {
            code = code == 0 && !IMCloud.profiles.containsKey(m.getUser()) ? IMCloud.ERR_NO_USER : code;
        }
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        TIMGroupDetailInfoResult g = new TIMGroupDetailInfoResult(id, param.groupType, param.groupName, IMCloud.loginUser);
        TIMGroupAddOpt opt = param.addOption != null ? param.addOption
                : "Private".equals(param.groupType) ? TIMGroupAddOpt.TIM_GROUP_ADD_FORBID : TIMGroupAddOpt.TIM_GROUP_ADD_ANY;
        g.set(null, param.notification, param.introduction, param.faceUrl, opt, param.maxMemberNum, null, param.customInfo);
        IMCloud.groups.put(id, g);
        Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();
        TIMGroupMemberInfo owner = new TIMGroupMemberInfo(IMCloud.loginUser);
        owner.setRole(TIMGroupMemberInfo.OWNER);
        members.put(IMCloud.loginUser, owner);
        for (TIMGroupMemberInfo m : param.members) {
            members.putIfAbsent(m.getUser(), m);
        }
        IMCloud.groupMembers.put(id, members);
        IMCloud.log("createGroup " + id + " " + opt);
        cb.onSuccess(id);
    }

    /** ANY joins at once, AUTH leaves a pendency for the owner, FORBID refuses. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        int code = check(groupId);
        code = code == 0 ? IMCloud.ERR_IN_GROUP : code == IMCloud.ERR_NOT_MEMBER ? 0 : code;
        TIMGroupDetailInfoResult g = IMCloud.groups.get(groupId);
        if (code == 0 && g.getAddOption() == TIMGroupAddOpt.TIM_GROUP_ADD_FORBID) {
            IMCloud.fail(cb, IMCloud.ERR_DENIED, "the group takes no join requests");
            return;
        } else if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.log("applyJoinGroup " + groupId + " " + g.getAddOption());
        if (g.getAddOption() == TIMGroupAddOpt.TIM_GROUP_ADD_ANY) {
            join(groupId, IMCloud.loginUser, Collections.singletonList(IMCloud.loginUser));
        } else {
            IMCloud.groupPendencies.add(new TIMGroupPendencyItem(groupId, IMCloud.loginUser, g.getGroupOwner(), reason));
        }
        cb.onSuccess();
    }

    /** A member other than the owner leaves; the members (the quitter too) get the Quit tips. */
    public void quitGroup(String groupId, TIMCallBack cb) {
        int code = check(groupId);
        if (code == 0 && role(groupId, IMCloud.loginUser) == TIMGroupMemberInfo.OWNER) {
            IMCloud.fail(cb, IMCloud.ERR_DENIED, "the owner can't quit: change the owner or delete the group");
            return;
        } else if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.log("quitGroup " + groupId);
        tips(TIMGroupTipsType.Quit, groupId, IMCloud.loginUser, Collections.singletonList(IMCloud.loginUser));
        IMCloud.groupMembers.get(groupId).remove(IMCloud.loginUser);
        cb.onSuccess();
    }

    /** Owner only: the group, its members and its pendencies go. */
    public void deleteGroup(String groupId, TIMCallBack cb) {
        int code = check(groupId);
        code = code == 0 && role(groupId, IMCloud.loginUser) != TIMGroupMemberInfo.OWNER ? IMCloud.ERR_DENIED : code;
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.groups.remove(groupId);
        IMCloud.groupMembers.remove(groupId);
        IMCloud.groupPendencies.removeIf(p -> p.getGroupId().equals(groupId));
        IMCloud.log("deleteGroup " + groupId);
        cb.onSuccess();
    }

    /** The groups that exist, in the order asked. */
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
        IMCloud.log("getGroupInfo " + list.size());
        cb.onSuccess(list);
    }

    /** The owner or an admin changes what is given. */
    public void modifyGroupInfo(ModifyGroupInfoParam p, TIMCallBack cb) {
        int code = check(p.groupId);
        code = code == 0 && role(p.groupId, IMCloud.loginUser) < TIMGroupMemberInfo.ADMIN ? IMCloud.ERR_DENIED : code;
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.groups.get(p.groupId).set(p.groupName, p.notification, p.introduction, p.faceUrl, p.addOption, p.maxMemberNum,
                p.silenceAll, Collections.emptyMap());
        IMCloud.log("modifyGroupInfo " + p.groupId);
        cb.onSuccess();
    }
}
