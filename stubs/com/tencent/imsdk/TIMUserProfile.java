/* Stand-in for the messaging SDK's user profile, kept in the store by user id. */
package com.tencent.imsdk;

public class TIMUserProfile {
    protected String identifier;
    protected String nickName = "";
    protected String faceUrl = "";
    protected String allowType = "AllowType_Type_AllowAny";
    protected long gender;
    protected long birthday;
    protected String location = "";
    protected long language;
    protected String selfSignature = "";
    protected long level;
    protected long role;

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getAllowType() {
        return allowType;
    }

    public long getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public long getLanguage() {
        return language;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public long getLevel() {
        return level;
    }

    public long getRole() {
        return role;
    }
}
