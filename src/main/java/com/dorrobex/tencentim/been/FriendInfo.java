/*
 * Takes one SDK friend entry apart at construction into plain fields, plus a nested MUserProfile
 * for the profile. The SDK object is not read again afterwards. groupNames starts as an empty list
 * and the constructor adds to it, so a friend with no group names gives an empty list rather than
 * null.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.friendship.TIMFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat copy of one friend (or blacklist entry): the relation's fields and the friend's profile,
 * which is null when the friend has none.
 */
public class FriendInfo {
    private String identifier;//好友id
    private String remark;//备注
    private String addWording;//加好友附言
    private String addSource;//加好友来源
    private long addTime;//成为好友的时间
    /**
     * Initialised here, so it is never null after construction unless setGroupNames is later given
     * null.
     */
    private List<String> groupNames = new ArrayList<>();//所在分组
    private MUserProfile profile;//好友资料

    public FriendInfo(TIMFriend friend) {
        this.identifier = friend.getIdentifier();
        this.remark = friend.getRemark();
        this.addWording = friend.getAddWording();
        this.addSource = friend.getAddSource();
        this.addTime = friend.getAddTime();
        if (friend.getGroupNames() != null) {
            this.groupNames.addAll(friend.getGroupNames());
        }
        // Without an SDK profile this stays null; with one, it is copied field by field by
        // MUserProfile.
        if (friend.getTimUserProfile() != null) {
            this.profile = new MUserProfile(friend.getTimUserProfile());
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddWording() {
        return addWording;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public String getAddSource() {
        return addSource;
    }

    public void setAddSource(String addSource) {
        this.addSource = addSource;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public List<String> getGroupNames() {
        return groupNames;
    }

    /**
     * Stores the given list itself, so the caller and this object share it from then on.
     */
    public void setGroupNames(List<String> groupNames) {
        this.groupNames = groupNames;
    }

    public MUserProfile getProfile() {
        return profile;
    }

    public void setProfile(MUserProfile profile) {
        this.profile = profile;
    }
}
