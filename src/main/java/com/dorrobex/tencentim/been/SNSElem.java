/*
 * Wraps an SDK SNS system notice as element type 13. MessageInfo builds this class for SNSTips
 * elements. It stores the list references the SDK getters return, including lists of SDK
 * pendency-info and change-info objects, without converting them. SnsSystemElem is a sibling that
 * instead turns those two lists into user ids and AddPendency objects.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMSNSSystemElem;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;

import java.util.List;

public class SNSElem extends Elem {
    private int subType;//消息类型
    private List<String> requestAddFriendUserList;//添加好友请求列表
    private List<String> delRequestAddFriendUserList;//删除好友请求列表
    private List<TIMFriendPendencyInfo> friendAddPendencyList;//添加好友通知列表
    private List<String> delFriendAddPendencyList;//删除添加好友通知列表
    private List<TIMSNSChangeInfo> changeInfoList;//资料变更消息
    private List<String> addBlacklistUserList;//添加黑名单列表
    private List<String> delBlacklistUserList;//删除黑名单列表
    private long pendencyReportTimestamp;//后台推送通知的时间戳

    public SNSElem(TIMSNSSystemElem elem) {
        // Type 13 is fixed here, unlike SnsSystemElem, which takes its type from the SDK element.
        this.type = 13;
        this.subType = elem.getSubType();
        // Each list is stored by reference, so later changes to the SDK's lists show up here. No
        // list field has an initializer, so if a getter returns null, that field stays null.
        this.requestAddFriendUserList = elem.getRequestAddFriendUserList();
        this.delRequestAddFriendUserList = elem.getDelRequestAddFriendUserList();
        // Keeps the SDK's TIMFriendPendencyInfo objects themselves, so readers of this list still
        // need the SDK classes.
        this.friendAddPendencyList = elem.getFriendAddPendencyList();
        this.delFriendAddPendencyList = elem.getDelFriendAddPendencyList();
        // Keeps the SDK's change-info objects whole, where SnsSystemElem keeps only each updated
        // user's id.
        this.changeInfoList = elem.getChangeInfoList();
        this.addBlacklistUserList = elem.getAddBlacklistUserList();
        this.delBlacklistUserList = elem.getDelBlacklistUserList();
        this.pendencyReportTimestamp = elem.getPendencyReportTimestamp();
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

    public List<TIMFriendPendencyInfo> getFriendAddPendencyList() {
        return friendAddPendencyList;
    }

    /**
     * Replaces the stored reference with the given list, which may be null.
     */
    public void setFriendAddPendencyList(List<TIMFriendPendencyInfo> friendAddPendencyList) {
        this.friendAddPendencyList = friendAddPendencyList;
    }

    public List<String> getDelFriendAddPendencyList() {
        return delFriendAddPendencyList;
    }

    public void setDelFriendAddPendencyList(List<String> delFriendAddPendencyList) {
        this.delFriendAddPendencyList = delFriendAddPendencyList;
    }

    public List<TIMSNSChangeInfo> getChangeInfoList() {
        return changeInfoList;
    }

    public void setChangeInfoList(List<TIMSNSChangeInfo> changeInfoList) {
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

    public long getPendencyReportTimestamp() {
        return pendencyReportTimestamp;
    }

    public void setPendencyReportTimestamp(long pendencyReportTimestamp) {
        this.pendencyReportTimestamp = pendencyReportTimestamp;
    }
}
