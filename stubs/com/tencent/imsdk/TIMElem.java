/* Stand-in for the messaging SDK's message element: the base of every element kind. */
package com.tencent.imsdk;

public abstract class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }

    /** The local file the element carries (image, sound, file), or null. */
    String filePath() {
        return null;
    }
}
