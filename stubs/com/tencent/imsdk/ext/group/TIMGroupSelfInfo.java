/* Stand-in for the messaging SDK's own member info in a group. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;

public class TIMGroupSelfInfo extends TIMGroupMemberInfo {
    public TIMGroupSelfInfo(TIMGroupMemberInfo info) {
        super(info.getUser());
        joinTime = info.getJoinTime();
        role = info.getRole();
        msgFlag = info.getMsgFlag();
        msgSeq = info.getMsgSeq();
        nameCard = info.getNameCard();
        silenceSeconds = info.getSilenceSeconds();
    }
}
