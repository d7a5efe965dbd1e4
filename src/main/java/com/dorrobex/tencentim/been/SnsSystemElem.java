/*
 * Converts an SDK SNS system notice into plain data. The element type comes from the SDK element's
 * own type value, and the user-id lists are taken over directly. Change infos are reduced to the
 * ids of the updated users, and friend pendency infos become AddPendency objects. Unlike SNSElem,
 * its fields hold no SDK types.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMSNSSystemElem;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;

import java.util.ArrayList;
import java.util.List;

public class SnsSystemElem extends Elem {
    private int subType;//消息类型
    /**
     * The constructor replaces six of these empty lists with the SDK's own lists. Only
     * changeInfoList and friendAddPendencyList keep these ArrayLists and are filled by the loops.
     */
    private List<String> requestAddFriendUserList = new ArrayList<>();//标识添加好友的用户id
    private List<String> delRequestAddFriendUserList = new ArrayList<>();//标识删除添加好友请求的用户id
    private List<String> delFriendAddPendencyList = new ArrayList<>();//标识删除添加好友通知的用户id
    private List<String> changeInfoList = new ArrayList<>();//标识资料变更 list 中用户id
    private List<String> addBlacklistUserList = new ArrayList<>();//标识加入黑名单的用户id
    private List<String> delBlacklistUserList = new ArrayList<>();//标识移出黑名单的用户id
    private List<AddPendency> friendAddPendencyList = new ArrayList<>();//添加好友通知列表
    public SnsSystemElem(TIMSNSSystemElem elem){
        // Takes the type from the SDK element rather than a fixed number, so it may differ from
        // the 13 that SNSElem sets.
        this.type = elem.getType().value();
        this.subType = elem.getSubType();
        // These lists are taken by reference from the SDK. If a getter returns null, the field
        // becomes null despite its initializer.
        this.requestAddFriendUserList = elem.getRequestAddFriendUserList();
        this.delRequestAddFriendUserList = elem.getDelRequestAddFriendUserList();
        this.delFriendAddPendencyList = elem.getDelFriendAddPendencyList();
        this.addBlacklistUserList = elem.getAddBlacklistUserList();
        this.delBlacklistUserList = elem.getDelBlacklistUserList();
        // Both lists are iterated below, so a null from either getter throws a
        // NullPointerException and stops construction.
        List<TIMSNSChangeInfo> changeInfos = elem.getChangeInfoList();
        List<TIMFriendPendencyInfo> friendPendencyInfos = elem.getFriendAddPendencyList();
        // Keeps only the id of each updated user, in SDK order. For example, change infos for
        // users u1 and u2 give [u1, u2].
        for (TIMSNSChangeInfo change:changeInfos){
            this.changeInfoList.add(change.getUpdateUser());
        }
        // Wraps each pending request in an AddPendency, in SDK order. An empty SDK list leaves
        // friendAddPendencyList empty.
        for (TIMFriendPendencyInfo pendencyInfo:friendPendencyInfos){
            this.friendAddPendencyList.add(new AddPendency(pendencyInfo));
        }
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public List<String> getRequestAddFriendUserList() {
        return requestAddFriendUserList;
    }

    public void setRequestAddFriendUserList(List<String> requestAddFriendUserList) {
        this.requestAddFriendUserList = requestAddFriendUserList;
    }

    public List<String> getDelRequestAddFriendUserList() {
        return delRequestAddFriendUserList;
    }

    public void setDelRequestAddFriendUserList(List<String> delRequestAddFriendUserList) {
        this.delRequestAddFriendUserList = delRequestAddFriendUserList;
    }

    public List<String> getDelFriendAddPendencyList() {
        return delFriendAddPendencyList;
    }

    public void setDelFriendAddPendencyList(List<String> delFriendAddPendencyList) {
        this.delFriendAddPendencyList = delFriendAddPendencyList;
    }

    public List<String> getChangeInfoList() {
        return changeInfoList;
    }

    public void setChangeInfoList(List<String> changeInfoList) {
        this.changeInfoList = changeInfoList;
    }

    public List<String> getAddBlacklistUserList() {
        return addBlacklistUserList;
    }

    public void setAddBlacklistUserList(List<String> addBlacklistUserList) {
        this.addBlacklistUserList = addBlacklistUserList;
    }

    public List<String> getDelBlacklistUserList() {
        return delBlacklistUserList;
    }

    public void setDelBlacklistUserList(List<String> delBlacklistUserList) {
        this.delBlacklistUserList = delBlacklistUserList;
    }

    public List<AddPendency> getFriendAddPendencyList() {
        return friendAddPendencyList;
    }

    /**
     * Replaces the list built in the constructor with the given reference.
     */
    public void setFriendAddPendencyList(List<AddPendency> friendAddPendencyList) {
        this.friendAddPendencyList = friendAddPendencyList;
    }
}
