/*
 * Converts an SDK group system notice into an element of type 12. parseSysType replaces the SDK
 * subtype enum with a small integer code. The platform, group id, operator and reason are copied
 * as they are.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;

public class GroupSystemElem extends Elem {
    private int sysType;//群系统消息类型
    private String platform;//终端平台
    private String groupId;//群id
    private String opUser;//发起操作的 用户id
    private String opReason;//发起操作的理由

    public GroupSystemElem(TIMGroupSystemElem elem) {
        // Type 12 marks a group system element. MessageInfo builds this class for GroupSystem SDK
        // elements.
        this.type = 12;
        this.sysType = parseSysType(elem.getSubtype());
        this.platform = elem.getPlatform();
        this.groupId = elem.getGroupId();
        this.opUser = elem.getOpUser();
        this.opReason = elem.getOpReason();
    }

    /**
     * Compares the subtype by identity against fourteen known constants and returns a fixed code
     * from 1 to 14; for example, INVITED_TO_GROUP gives 8 and QUIT_GROUP gives 10. Each code is a
     * literal rather than a position, so a new subtype needs an unused number. 0 is taken by the
     * fallback.
     */
    private int parseSysType(TIMGroupSystemElemType subtype) {
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_ADD_GROUP_ACCEPT_TYPE) {
            return 1;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_ADD_GROUP_REFUSE_TYPE) {
            return 2;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_ADD_GROUP_REQUEST_TYPE) {
            return 3;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CANCEL_ADMIN_TYPE) {
            return 4;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE) {
            return 5;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
            return 6;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_GRANT_ADMIN_TYPE) {
            return 7;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE) {
            return 8;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {
            return 9;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE) {
            return 10;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE) {
            return 11;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_INVITE_TO_GROUP_REQUEST_TYPE) {
            return 12;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_INVITATION_ACCEPTED_TYPE) {
            return 13;
        }
        if (subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_INVITATION_REFUSED_TYPE) {
            return 14;
        }
        // Reached for any subtype not listed above, including null, since a null subtype equals
        // none of the constants.
        return 0;
    }

    public int getSysType() {
        return sysType;
    }

    /**
     * Stores any int, so after this call sysType is no longer limited to 0 through 14.
     */
    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOpUser() {
        return opUser;
    }

    public void setOpUser(String opUser) {
        this.opUser = opUser;
    }

    public String getOpReason() {
        return opReason;
    }

    public void setOpReason(String opReason) {
        this.opReason = opReason;
    }
}
