/* Stand-in for the messaging SDK's group event listener: hears the group tips of the logged-in member. */
package com.tencent.imsdk;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
