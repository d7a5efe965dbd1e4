/* Stand-in for the messaging SDK's user profile, kept in the store by user id. */
package com.tencent.imsdk;

public class TIMUserProfile implements Cloneable {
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

    /** A local copy, as a fetch leaves it. */
    TIMUserProfile copy() {
        try {
            return (TIMUserProfile) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the field of a Tag_Profile_IM_* key; false for another key or a value of the wrong kind. */
    boolean set(String key, Object v) {
        String s = v instanceof String ? (String) v : null;
        long n = v instanceof Number ? ((Number) v).longValue() : 0;
        switch (key) {
            case "Tag_Profile_IM_Nick": nickName = s; return s != null;
            case "Tag_Profile_IM_Image": faceUrl = s; return s != null;
            case "Tag_Profile_IM_AllowType": allowType = s;
                return "AllowType_Type_AllowAny".equals(s) || "AllowType_Type_NeedConfirm".equals(s) || "AllowType_Type_DenyAny".equals(s);
            case "Tag_Profile_IM_Location": location = s; return s != null;
            case "Tag_Profile_IM_SelfSignature": selfSignature = s; return s != null;
            case "Tag_Profile_IM_Gender": gender = n; break;
            case "Tag_Profile_IM_BirthDay": birthday = n; break;
            case "Tag_Profile_IM_Language": language = n; break;
            case "Tag_Profile_IM_Level": level = n; break;
            case "Tag_Profile_IM_Role": role = n; break;
            default: return false;
        }
        return v instanceof Number;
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
