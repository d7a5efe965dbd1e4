/* Stand-in for the messaging SDK's group pendency page request. */
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyGetParam {
    long timestamp;
    long numPerPage;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }

    public long getNumPerPage() {
        return numPerPage;
    }
}
