/* Stand-in for the messaging SDK's user config: the listeners of the logged-in user and the message settings. */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connListener;
    TIMGroupEventListener groupEventListener;
    TIMRefreshListener refreshListener;
    TIMMessageRevokedListener revokedListener;
    TIMMessageReceiptListener receiptListener;
    boolean storage = true;
    boolean readReceipt = true;
    boolean recentContact = true;
    boolean autoReport = true;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener l) {
        userStatusListener = l;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener l) {
        connListener = l;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener l) {
        groupEventListener = l;
        return this;
    }

    public TIMGroupEventListener getGroupEventListener() {
        return groupEventListener;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener l) {
        refreshListener = l;
        return this;
    }

    public TIMRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public TIMUserConfig setMessageRevokedListener(TIMMessageRevokedListener l) {
        revokedListener = l;
        return this;
    }

    public TIMUserConfig setMessageReceiptListener(TIMMessageReceiptListener l) {
        receiptListener = l;
        return this;
    }

    /** Local storage off: getLocalMessage then finds nothing. */
    public TIMUserConfig disableStorage() {
        storage = false;
        return this;
    }

    /** Recent contacts on or off (on at first): when off, getConversationList finds none. */
    public TIMUserConfig enableRecentContact(boolean enabled) {
        recentContact = enabled;
        return this;
    }

    /** Read receipts on or off (on at first): setReadMessage sends them to the senders. */
    public TIMUserConfig enableReadReceipt(boolean enabled) {
        readReceipt = enabled;
        return this;
    }

    public TIMUserConfig disableAutoReport(boolean disabled) {
        autoReport = !disabled;
        return this;
    }
}
