/* Stand-in for the messaging SDK's background parameters: the unread counts the app shows. */
package com.tencent.imsdk;

public class TIMBackgroundParam {
    private int c2cUnread;
    private int groupUnread;

    public void setC2cUnread(int c2cUnread) {
        this.c2cUnread = c2cUnread;
    }

    public int getC2cUnread() {
        return c2cUnread;
    }

    public void setGroupUnread(int groupUnread) {
        this.groupUnread = groupUnread;
    }

    public int getGroupUnread() {
        return groupUnread;
    }
}
