package com.dorrobex.alivclivepusher;

import com.alivc.live.pusher.AlivcLivePusher;

/**
 * Holds the module's one pusher: getPusher makes it when there is none, setNull drops it.
 */
public class PusherManager {

    private static AlivcLivePusher pusher;

    /**
     * Synchronized so that two threads cannot each make a pusher. After setNull the next call
     * makes a fresh one.
     */
    public static synchronized AlivcLivePusher getPusher() {
        if (pusher == null) {
            pusher = new AlivcLivePusher();
        }
        return pusher;
    }

    public static synchronized void setNull() {
        pusher = null;
    }
}
