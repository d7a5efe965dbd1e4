/* Stand-in for the messaging SDK's group pendency outcome. */
package com.tencent.imsdk.ext.group;

public enum TIMGroupPendencyOperationType {
    REFUSE(0), ACCEPT(1);

    private final long value;

    TIMGroupPendencyOperationType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
