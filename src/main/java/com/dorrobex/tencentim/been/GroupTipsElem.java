/*
 * Converts one SDK group tips element into plain fields for JS, with the constructor setting type
 * to 8. The SDK tips type is stored after translation through BaseModule.parseGroupTipsType, not
 * raw. userList starts empty and takes the SDK list only when that list is non-null.
 */
package com.dorrobex.tencentim.been;

import com.dorrobex.tencentim.BaseModule;
import com.tencent.imsdk.TIMGroupTipsElem;

import java.util.ArrayList;
import java.util.List;

/**
 * Group tips element, type 8. tipsType uses the codes of BaseModule.parseGroupTipsType, as the
 * group event listener does.
 */
public class GroupTipsElem extends Elem {
    private int tipsType;//群提示类型
    private String groupId;//群id
    private String groupName;//群名
    private String opUser;//操作人
    private List<String> userList = new ArrayList<>();//被操作的用户

    public GroupTipsElem(TIMGroupTipsElem elem) {
        // Replaces the 0 that Elem's int field holds by default.
        this.type = 8;
        // Holds the translated code, not the SDK value, so any value given to setTipsType should
        // come from that same mapping for JS to read it alike.
        this.tipsType = BaseModule.parseGroupTipsType(elem.getTipsType());
        this.groupId = elem.getGroupId();
        this.groupName = elem.getGroupName();
        this.opUser = elem.getOpUser();
        if (elem.getUserList() != null) {
            this.userList.addAll(elem.getUserList());
        }
    }

    public int getTipsType() {
        return tipsType;
    }

    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOpUser() {
        return opUser;
    }

    public void setOpUser(String opUser) {
        this.opUser = opUser;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }
}
