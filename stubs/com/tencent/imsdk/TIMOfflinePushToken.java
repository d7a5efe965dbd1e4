/* Stand-in for the messaging SDK's offline push token: the business id and the vendor token. */
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    private final long buzid;
    private final String token;

    public TIMOfflinePushToken(long buzid, String token) {
        this.buzid = buzid;
        this.token = token;
    }

    public long getBuzid() {
        return buzid;
    }

    public String getToken() {
        return token;
    }
}
