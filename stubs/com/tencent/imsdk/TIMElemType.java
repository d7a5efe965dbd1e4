/* Stand-in for the messaging SDK's element types, with their numeric values. */
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid(0), Text(1), Image(2), Face(3), Location(4), Sound(5), Custom(6), File(7), GroupTips(8),
    GroupSystem(12), SNSTips(13);

    private final int value;

    TIMElemType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
