/*
 * Holds a snapshot of one incoming friend request, copied from the SDK's pendency info when it is
 * built. SnsSystemElem builds one of these for each entry of its friend-add pendency list. After
 * construction the values no longer follow the SDK object, and each setter just overwrites its own
 * copy.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;

public class AddPendency {
    private String fromUser;//请求加好友的用户id
    private String addSource;//请求加好友的来源渠道
    private String fromUserNickName;//请求加好友的用户昵称
    private String addWording;//请求添加好友的验证信息
    /**
     * Reads the four getters once, so a null info throws a NullPointerException before any field
     * is set.
     */
    public AddPendency(TIMFriendPendencyInfo info){
        this.fromUser = info.getFromUser();
        this.addSource = info.getAddSource();
        this.fromUserNickName = info.getFromUserNickName();
        this.addWording = info.getAddWording();
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getAddSource() {
        return addSource;
    }

    public void setAddSource(String addSource) {
        this.addSource = addSource;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public void setFromUserNickName(String fromUserNickName) {
        this.fromUserNickName = fromUserNickName;
    }

    public String getAddWording() {
        return addWording;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }
}
