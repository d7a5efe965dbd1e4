/*
 * Flattens one SDK group pendency record into plain fields at construction. The pendency type,
 * handled status and operation type turn from SDK objects into numbers through getValue, so the
 * result carries no SDK types. Once built, it is a mutable holder whose setters replace the copied
 * values.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

public class GroupPendencyItem {
    private String groupId;//群id
    private String fromUser;//发起请求的用户id
    private String toUser;//接收请求的用户id
    private long addTime;//请求时间
    private long pendencyType;//请求类型
    private int handledStatus;//是否已处理
    private int operationType;//操作类型
    private String requestMsg;//请求理由
    private String requestUserData;
    private String handledMsg;//处理理由
    private String handledUserData;


    /**
     * getPendencyType, getHandledStatus and getOperationType must all return non-null objects,
     * because getValue is called on each. A null item or a null result throws a
     * NullPointerException partway through, leaving the object unbuilt.
     */
    public GroupPendencyItem(TIMGroupPendencyItem item){
        this.groupId = item.getGroupId();
        this.fromUser = item.getFromUser();
        this.toUser = item.getToUser();
        this.addTime = item.getAddTime();
        // pendencyType keeps getValue's result in a long field. handledStatus and operationType
        // below are cast to int to fit their fields.
        this.pendencyType = item.getPendencyType().getValue();
        this.handledStatus = (int) item.getHandledStatus().getValue();
        this.operationType = (int) item.getOperationType().getValue();
        this.requestMsg = item.getRequestMsg();
        this.requestUserData = item.getRequestUserData();
        this.handledMsg = item.getHandledMsg();
        this.handledUserData = item.getHandledUserData();
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /**
     * The getter and setter keep the spelling "Pndency", unlike the field, and callers must use
     * that spelling.
     */
    public long getPndencyType() {
        return pendencyType;
    }

    /**
     * Takes an int that is widened into the long field. A value set here is therefore always
     * within int range, though the getter returns long.
     */
    public void setPndencyType(int pndencyType) {
        this.pendencyType = pndencyType;
    }

    public int getHandledStatus() {
        return handledStatus;
    }

    public void setHandledStatus(int handledStatus) {
        this.handledStatus = handledStatus;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    public void setRequestMsg(String requestMsg) {
        this.requestMsg = requestMsg;
    }

    public String getRequestUserData() {
        return requestUserData;
    }

    public void setRequestUserData(String requestUserData) {
        this.requestUserData = requestUserData;
    }

    public String getHandledMsg() {
        return handledMsg;
    }

    public void setHandledMsg(String handledMsg) {
        this.handledMsg = handledMsg;
    }

    public String getHandledUserData() {
        return handledUserData;
    }

    public void setHandledUserData(String handledUserData) {
        this.handledUserData = handledUserData;
    }
}
