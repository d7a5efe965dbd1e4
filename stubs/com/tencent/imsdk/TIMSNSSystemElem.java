/* Stand-in for the messaging SDK's friend system notice element. */
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;

import java.util.ArrayList;
import java.util.List;

public class TIMSNSSystemElem extends TIMElem {
    protected int subType;
    protected List<String> requestAddFriendUserList = new ArrayList<>();
    protected List<String> delRequestAddFriendUserList = new ArrayList<>();
    protected List<TIMFriendPendencyInfo> friendAddPendencyList = new ArrayList<>();
    protected List<String> delFriendAddPendencyList = new ArrayList<>();
    protected List<TIMSNSChangeInfo> changeInfoList = new ArrayList<>();
    protected List<String> addBlacklistUserList = new ArrayList<>();
    protected List<String> delBlacklistUserList = new ArrayList<>();
    protected long pendencyReportTimestamp;

    public TIMSNSSystemElem(int subType) {
        type = TIMElemType.SNSTips;
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }

    public List<String> getRequestAddFriendUserList() {
        return requestAddFriendUserList;
    }

    public List<String> getDelRequestAddFriendUserList() {
        return delRequestAddFriendUserList;
    }

    public List<TIMFriendPendencyInfo> getFriendAddPendencyList() {
        return friendAddPendencyList;
    }

    public List<String> getDelFriendAddPendencyList() {
        return delFriendAddPendencyList;
    }

    public List<TIMSNSChangeInfo> getChangeInfoList() {
        return changeInfoList;
    }

    public List<String> getAddBlacklistUserList() {
        return addBlacklistUserList;
    }

    public List<String> getDelBlacklistUserList() {
        return delBlacklistUserList;
    }

    public long getPendencyReportTimestamp() {
        return pendencyReportTimestamp;
    }
}
