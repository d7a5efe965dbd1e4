/*
 * Copies one friend group's name, count and member ids from the SDK object at construction.
 * friends starts empty and takes the SDK list only when that list is non-null.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.friendship.TIMFriendGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One friend group: its name, its member count and the member ids.
 */
public class GroupFriends {
    private String name;//分组名
    private long userCnt;//成员数
    private List<String> friends = new ArrayList<>();//成员id

    public GroupFriends(TIMFriendGroup group) {
        this.name = group.getName();
        // The SDK's own count is stored apart from friends, and the two are never checked against
        // each other.
        this.userCnt = group.getUserCnt();
        if (group.getFriends() != null) {
            this.friends.addAll(group.getFriends());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUserCnt() {
        return userCnt;
    }

    public void setUserCnt(long userCnt) {
        this.userCnt = userCnt;
    }

    public List<String> getFriends() {
        return friends;
    }

    public void setFriends(List<String> friends) {
        this.friends = friends;
    }
}
