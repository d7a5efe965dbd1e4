/* Stand-in for the messaging SDK's friend pendency page. */
package com.tencent.imsdk.friendship;

import java.util.List;

public class TIMFriendPendencyResponse {
    private final List<TIMFriendPendencyItem> items;
    private final long seq;
    private final long timestamp;
    private final long unreadCnt;

    public TIMFriendPendencyResponse(List<TIMFriendPendencyItem> items, long seq, long timestamp, long unreadCnt) {
        this.items = items;
        this.seq = seq;
        this.timestamp = timestamp;
        this.unreadCnt = unreadCnt;
    }

    public List<TIMFriendPendencyItem> getItems() {
        return items;
    }

    public long getSeq() {
        return seq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUnreadCnt() {
        return unreadCnt;
    }
}
