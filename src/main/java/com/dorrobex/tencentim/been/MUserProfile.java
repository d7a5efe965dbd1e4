/*
 * Reads each field of one SDK user profile once at construction into plain fields that go back to
 * JS. The getters and setters touch only these copies. Gender, birthday, language, level and role
 * are kept as the SDK's longs, with no translation into words or dates.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.TIMUserProfile;

/**
 * Flat copy of a user's profile, with the names that modifySelfProfile takes.
 */
public class MUserProfile {
    private String identifier;//用户id
    private String nickName;//昵称
    private String faceUrl;//头像
    /**
     * Kept as the SDK's string, not turned into a numeric code.
     */
    private String allowType;//加好友验证方式
    private long gender;//性别
    /**
     * A plain long as the SDK returns it; no date conversion is done.
     */
    private long birthday;//生日
    private String location;//所在地
    private long language;//语言
    private String signature;//签名
    /**
     * level and role are stored as given and never checked against any range.
     */
    private long level;//等级
    private long role;//角色

    /**
     * profile must not be null, since every field is read from it; FriendInfo checks for null
     * before calling this.
     */
    public MUserProfile(TIMUserProfile profile) {
        this.identifier = profile.getIdentifier();
        this.nickName = profile.getNickName();
        this.faceUrl = profile.getFaceUrl();
        this.allowType = profile.getAllowType();
        this.gender = profile.getGender();
        this.birthday = profile.getBirthday();
        this.location = profile.getLocation();
        this.language = profile.getLanguage();
        // The SDK's self signature is stored under the shorter name signature.
        this.signature = profile.getSelfSignature();
        this.level = profile.getLevel();
        this.role = profile.getRole();
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getAllowType() {
        return allowType;
    }

    public void setAllowType(String allowType) {
        this.allowType = allowType;
    }

    public long getGender() {
        return gender;
    }

    public void setGender(long gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getLanguage() {
        return language;
    }

    public void setLanguage(long language) {
        this.language = language;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getRole() {
        return role;
    }

    public void setRole(long role) {
        this.role = role;
    }
}
