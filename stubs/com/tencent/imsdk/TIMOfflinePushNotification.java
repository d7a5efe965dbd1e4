/* Stand-in for the messaging SDK's offline push notification: what a message that reached the user in the background shows, and doNotify to post it. */
package com.tencent.imsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class TIMOfflinePushNotification {
    private final String title;
    private final String content;
    private final Uri sound;
    private final String conversationId;
    private final TIMConversationType conversationType;
    private final String senderIdentifier;

    /** Title: the message's Android title, else the sender's nick, else the sender; content: its push desc, else a summary. */
    TIMOfflinePushNotification(TIMMessage m) {
        TIMMessageOfflinePushSettings s = m.getOfflinePushSettings();
        TIMMessageOfflinePushSettings.AndroidSettings a = s == null ? null : s.getAndroidSettings();
        TIMUserProfile p = IMCloud.profile(m.getSender());
        String nick = p == null ? null : p.getNickName();
        title = a != null && !TextUtils.isEmpty(a.getTitle()) ? a.getTitle() : !TextUtils.isEmpty(nick) ? nick : m.getSender();
        content = s != null && !TextUtils.isEmpty(s.getDescr()) ? s.getDescr() : summary(m);
        conversationId = m.getConversation().getPeer();
        conversationType = m.getConversation().getType();
        senderIdentifier = m.getSender();
        TIMOfflinePushSettings mine = IMCloud.pushSettings(IMCloud.loginUser);
        sound = a != null && a.getSound() != null ? a.getSound()
                : conversationType == TIMConversationType.Group ? mine.getGroupMsgRemindSound() : mine.getC2cMsgRemindSound();
    }

    private static String summary(TIMMessage m) {
        TIMElem e = m.getElement(0);
        if (e instanceof TIMTextElem) {
            return ((TIMTextElem) e).getText();
        }
        if (e instanceof TIMCustomElem && ((TIMCustomElem) e).getDesc() != null) {
            return ((TIMCustomElem) e).getDesc();
        }
        return "[" + e.getType() + "]";
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Uri getSound() {
        return sound;
    }

    public String getConversationId() {
        return conversationId;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderIdentifier() {
        return senderIdentifier;
    }

    /** Posts it on the app's first notification channel (one of its own when the app made none). */
    public void doNotify(Context context, int iconID) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> channels = nm.getNotificationChannels();
        String channel = channels.isEmpty() ? "imsdk" : channels.get(0).getId();
        if (channels.isEmpty()) {
            nm.createNotificationChannel(new NotificationChannel(channel, "Messages", NotificationManager.IMPORTANCE_HIGH));
        }
        Notification.Builder b = new Notification.Builder(context, channel)
                .setSmallIcon(iconID != 0 ? iconID : android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(content).setAutoCancel(true);
        if (sound != null) {
            b.setSound(sound);
        }
        nm.notify(IMCloud.nextNotifyId(), b.build());
        IMCloud.log("notify " + conversationId);
    }
}
