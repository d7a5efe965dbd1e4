/* Stand-in for the messaging SDK's friend pendency page request. */
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyRequest {
    public long numPerPage;
    public long seq;
    public long timestamp;
    public int timPendencyGetType;

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimPendencyGetType(int type) {
        this.timPendencyGetType = type;
    }
}
