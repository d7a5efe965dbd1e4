/* Stand-in for the live pusher SDK's pusher statuses. */
package com.alivc.live.pusher;

public enum AlivcLivePushStats {
    IDLE, INIT, PREVIEING, PREVIEWED, PUSHED, PUSHING, PAUSED, RESUMING, RESTARTING, ERROR
}
