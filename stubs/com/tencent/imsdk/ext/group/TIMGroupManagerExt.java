/* Stand-in for the messaging SDK's group manager extension: members, invites, kicks, owner, member info and pendencies, on the IMCloud store. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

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

    public void inviteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void deleteGroupMember(DeleteMemberParam param, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        int code = IMCloud.needLogin();
        code = code != 0 ? code : IMCloud.memberCheck(groupId, IMCloud.loginUser);
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        cb.onSuccess(new ArrayList<>(IMCloud.groupMembers.get(groupId).values()));
    }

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
        cb.onSuccess(list);
    }

    public void modifyGroupOwner(String groupId, String identifier, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void getGroupMembersInfo(String groupId, List<String> identifiers, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void getGroupPendencyList(TIMGroupPendencyGetParam param, TIMValueCallBack<TIMGroupPendencyListGetSucc> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void reportGroupPendency(long timestamp, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }
}
