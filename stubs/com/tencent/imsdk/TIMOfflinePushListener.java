/* Stand-in for the messaging SDK's offline push listener: hears messages that reach the user in the background. */
package com.tencent.imsdk;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
