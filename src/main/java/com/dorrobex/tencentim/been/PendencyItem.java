/*
 * Copies one SDK friend pendency item into plain fields at construction. After that it is a
 * mutable holder whose setters replace the copies.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.friendship.TIMFriendPendencyItem;

public class PendencyItem {
    private String identifier;//用户id
    private long addTime;//添加好友时间
    /**
     * Holds the value of getAddSource. The field and its getter and setter keep the spelling
     * "addSoure", so callers must use that spelling.
     */
    private String addSoure;//加好友来源
    /**
     * Holds the value of getAddWording under the spelling "addWorking", which its accessors share.
     */
    private String addWorking;
    private String nickName;
    private int pendencyGetType;//getType 的结果
    /**
     * A null item throws a NullPointerException on the first getter. Each value is read once, so
     * later changes to the SDK item are not seen.
     */
    public PendencyItem(TIMFriendPendencyItem item){
        this.identifier = item.getIdentifier();
        this.addTime = item.getAddTime();
        this.addSoure = item.getAddSource();
        this.nickName = item.getNickname();
        this.pendencyGetType = item.getType();
        this.addWorking = item.getAddWording();
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getAddSoure() {
        return addSoure;
    }

    public void setAddSoure(String addSoure) {
        this.addSoure = addSoure;
    }

    public String getAddWorking() {
        return addWorking;
    }

    public void setAddWorking(String addWorking) {
        this.addWorking = addWorking;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPendencyGetType() {
        return pendencyGetType;
    }

    public void setPendencyGetType(int pendencyGetType) {
        this.pendencyGetType = pendencyGetType;
    }
}
