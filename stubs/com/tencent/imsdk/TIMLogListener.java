/* Stand-in for the messaging SDK's log listener. */
package com.tencent.imsdk;

public interface TIMLogListener {
    void log(int level, String tag, String msg);
}
