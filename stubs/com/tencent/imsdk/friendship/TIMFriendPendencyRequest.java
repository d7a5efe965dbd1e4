/* Stand-in for the messaging SDK's friend pendency page request. */
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyRequest {
    protected long numPerPage;
    protected long seq;
    protected long timestamp;
    protected int timPendencyGetType;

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
