/* Stand-in for the live pusher SDK's error: its message. */
package com.alivc.live.pusher;

public class AlivcLivePushError {
    private final String msg;

    public AlivcLivePushError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
