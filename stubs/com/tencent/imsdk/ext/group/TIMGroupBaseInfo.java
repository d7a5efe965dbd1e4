/* Stand-in for the messaging SDK's group base info. */
package com.tencent.imsdk.ext.group;

public class TIMGroupBaseInfo {
    protected String groupId;
    protected String groupName;
    protected String groupType;
    protected String faceUrl = "";
    protected boolean silenceAll;

    public TIMGroupBaseInfo(String groupId, String groupType, String groupName) {
        this.groupId = groupId;
        this.groupType = groupType;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public boolean isSilenceAll() {
        return silenceAll;
    }
}
