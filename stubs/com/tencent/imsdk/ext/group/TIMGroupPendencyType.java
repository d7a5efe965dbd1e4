/* Stand-in for the messaging SDK's group pendency kinds. */
package com.tencent.imsdk.ext.group;

public enum TIMGroupPendencyType {
    APPLY_BY_SELF(0), INVITED_BY_OTHER(1);

    private final long value;

    TIMGroupPendencyType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
