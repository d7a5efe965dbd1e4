/* Stand-in for the messaging SDK's group manager extension: members, invites, kicks, owner, member info and pendencies, on the IMCloud store. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt instance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return instance;
    }

    public static class DeleteMemberParam {
        String groupId;
        List<String> members;
        String reason = "";

        public DeleteMemberParam(String groupId, List<String> members) {
            this.groupId = groupId;
            this.members = members;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    public static class ModifyMemberInfoParam {
        String groupId;
        String identifier;
        Integer roleType;
        Long silence;
        String nameCard;
        TIMGroupReceiveMessageOpt receiveMessageOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public void setRoleType(int roleType) {
            this.roleType = roleType;
        }

        public void setSilence(long silence) {
            this.silence = silence;
        }

        public void setNameCard(String nameCard) {
            this.nameCard = nameCard;
        }

        public void setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            this.receiveMessageOpt = opt;
        }
    }

    /** Per user: 1 joined, 2 a member already, 0 unknown user or the group is full. */
    public void inviteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        int code = TIMGroupManager.check(groupId);
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        Map<String, TIMGroupMemberInfo> m = IMCloud.groupMembers.get(groupId);
        List<TIMGroupMemberResult> results = new ArrayList<>();
        List<String> joined = new ArrayList<>();
        for (String u : members) {
            long r = m.containsKey(u) ? 2 : !IMCloud.profiles.containsKey(u) || joined.contains(u)
                    || m.size() + joined.size() >= IMCloud.groups.get(groupId).getMaxMemberNum() ? 0 : 1;
            if (r == 1) {
                joined.add(u);
            }
            results.add(new TIMGroupMemberResult(u, r));
        }
        IMCloud.log("inviteGroupMember " + groupId + " " + joined);
        if (!joined.isEmpty()) {
            TIMGroupManager.join(groupId, IMCloud.loginUser, joined);
        }
        // This stub answers at once, on the calling thread, from the in-process IMCloud store. The
        // SDK instead sends the request to the server and calls back when the reply arrives. The
        // same holds for each method in this class.
        cb.onSuccess(results);
    }

    /** The owner or an admin removes members of a lower role: per user 1 removed, else 0; the Kick tips reach them too. */
    public void deleteGroupMember(DeleteMemberParam param, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        int code = TIMGroupManager.check(param.groupId);
        int mine = code == 0 ? TIMGroupManager.role(param.groupId, IMCloud.loginUser) : 0;
        code = code == 0 && mine < TIMGroupMemberInfo.ADMIN ? IMCloud.ERR_DENIED : code;
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        Map<String, TIMGroupMemberInfo> m = IMCloud.groupMembers.get(param.groupId);
        List<TIMGroupMemberResult> results = new ArrayList<>();
        List<String> kicked = new ArrayList<>();
        for (String u : param.members) {
            boolean out = m.containsKey(u) && m.get(u).getRole() < mine && !kicked.contains(u);
            if (out) {
                kicked.add(u);
            }
            results.add(new TIMGroupMemberResult(u, out ? 1 : 0));
        }
        IMCloud.log("deleteGroupMember " + param.groupId + " " + kicked + " " + param.reason);
        if (!kicked.isEmpty()) {
            TIMGroupManager.tips(TIMGroupTipsType.Kick, param.groupId, IMCloud.loginUser, kicked);
            m.keySet().removeAll(kicked);
        }
        cb.onSuccess(results);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        int code = TIMGroupManager.check(groupId);
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.log("getGroupMembers " + groupId);
        cb.onSuccess(new ArrayList<>(IMCloud.groupMembers.get(groupId).values()));
    }

    /** The groups the logged-in user is in. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        int code = IMCloud.needLogin();
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        for (TIMGroupDetailInfoResult g : IMCloud.groups.values()) {
            if (IMCloud.memberCheck(g.getGroupId(), IMCloud.loginUser) == 0) {
                list.add(g);
            }
        }
        IMCloud.log("getGroupList " + list.size());
        cb.onSuccess(list);
    }

    /** Owner only, to a member: the old owner becomes a plain member. */
    public void modifyGroupOwner(String groupId, String identifier, TIMCallBack cb) {
        int code = TIMGroupManager.check(groupId);
        code = code == 0 && TIMGroupManager.role(groupId, IMCloud.loginUser) != TIMGroupMemberInfo.OWNER ? IMCloud.ERR_DENIED : code;
        code = code == 0 ? IMCloud.memberCheck(groupId, identifier) : code;
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        Map<String, TIMGroupMemberInfo> m = IMCloud.groupMembers.get(groupId);
        m.get(IMCloud.loginUser).setRole(TIMGroupMemberInfo.MEMBER);
        m.get(identifier).setRole(TIMGroupMemberInfo.OWNER);
        IMCloud.groups.get(groupId).groupOwner = identifier;
        IMCloud.log("modifyGroupOwner " + groupId + " " + identifier);
        cb.onSuccess();
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        int code = TIMGroupManager.check(groupId);
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.log("getSelfInfo " + groupId);
        cb.onSuccess(new TIMGroupSelfInfo(IMCloud.groupMembers.get(groupId).get(IMCloud.loginUser)));
    }

    /** The asked users who are members, in the order asked. */
    public void getGroupMembersInfo(String groupId, List<String> identifiers, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        int code = TIMGroupManager.check(groupId);
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (String id : identifiers) {
            if (IMCloud.groupMembers.get(groupId).containsKey(id)) {
                list.add(IMCloud.groupMembers.get(groupId).get(id));
            }
        }
        IMCloud.log("getGroupMembersInfo " + groupId + " " + list.size());
        cb.onSuccess(list);
    }

    /**
     * Role: the owner makes another member an admin or a plain member. Silence: over a lower role.
     * Name card: one's own, or over a lower role. Receive option: one's own only.
     */
    public void modifyMemberInfo(ModifyMemberInfoParam p, TIMCallBack cb) {
        int code = TIMGroupManager.check(p.groupId);
        code = code == 0 ? IMCloud.memberCheck(p.groupId, p.identifier) : code;
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        TIMGroupMemberInfo target = IMCloud.groupMembers.get(p.groupId).get(p.identifier);
        boolean self = p.identifier.equals(IMCloud.loginUser);
        boolean over = TIMGroupManager.role(p.groupId, IMCloud.loginUser) > target.getRole();
        if (p.roleType != null && (!over || TIMGroupManager.role(p.groupId, IMCloud.loginUser) != TIMGroupMemberInfo.OWNER)
                || p.silence != null && !over || p.nameCard != null && !self && !over || p.receiveMessageOpt != null && !self) {
            code = IMCloud.ERR_DENIED;
        } else if (p.roleType != null && p.roleType != TIMGroupMemberInfo.MEMBER && p.roleType != TIMGroupMemberInfo.ADMIN) {
            code = IMCloud.ERR_PARAM;
        }
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        if (p.roleType != null) {
            target.setRole(p.roleType);
        }
        if (p.silence != null) {
            target.setSilenceSeconds(p.silence);
        }
        if (p.nameCard != null) {
            target.setNameCard(p.nameCard);
        }
        if (p.receiveMessageOpt != null) {
            target.setMsgFlag(p.receiveMessageOpt.ordinal());
        }
        IMCloud.log("modifyMemberInfo " + p.groupId + " " + p.identifier);
        cb.onSuccess();
    }

    /**
     * The logged-in user's pendencies (to or from them), newest first, from the given timestamp
     * (0: the newest) and at most numPerPage of them (0: all); nextStartTimestamp is that of the
     * first one left out, 0 when none is. The unread ones are those to the user, not handled, after
     * the reported timestamp.
     */
    public void getGroupPendencyList(TIMGroupPendencyGetParam param, TIMValueCallBack<TIMGroupPendencyListGetSucc> cb) {
        int code = IMCloud.needLogin();
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        String me = IMCloud.loginUser;
        long reported = IMCloud.groupPendencyReported.getOrDefault(me, 0L), next = 0, unread = 0;
        List<TIMGroupPendencyItem> page = new ArrayList<>();
        for (int i = IMCloud.groupPendencies.size() - 1; i >= 0; i--) {
            TIMGroupPendencyItem p = IMCloud.groupPendencies.get(i);
            if (!me.equals(p.toUser) && !me.equals(p.fromUser)) {
                continue;
            }
            if (me.equals(p.toUser) && p.handledStatus == TIMGroupPendencyHandledStatus.NOT_HANDLED && p.addTime > reported) {
                unread++;
            }
            if (param.timestamp > 0 && p.addTime > param.timestamp) {
                continue;
            }
            if (param.numPerPage > 0 && page.size() >= param.numPerPage) {
                next = next == 0 ? p.addTime : next;
            } else {
                page.add(p);
            }
        }
        IMCloud.log("getGroupPendencyList " + param.timestamp + " " + page.size());
        cb.onSuccess(new TIMGroupPendencyListGetSucc(new TIMGroupPendencyMeta(next, reported, unread), page));
    }

    /** The pendencies up to timestamp count as read for the logged-in user. */
    public void reportGroupPendency(long timestamp, TIMCallBack cb) {
        int code = IMCloud.needLogin();
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.groupPendencyReported.merge(IMCloud.loginUser, timestamp, Math::max);
        IMCloud.log("reportGroupPendency " + timestamp);
        cb.onSuccess();
    }
}
