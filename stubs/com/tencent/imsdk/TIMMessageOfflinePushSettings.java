/* Stand-in for the messaging SDK's per-message offline push settings. */
package com.tencent.imsdk;

import android.net.Uri;

public class TIMMessageOfflinePushSettings {
    private String descr;
    private byte[] ext;
    private boolean enabled = true;
    private IOSSettings iosSettings;
    private AndroidSettings androidSettings;

    public enum NotifyMode { Normal, Custom }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getDescr() {
        return descr;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setIosSettings(IOSSettings iosSettings) {
        this.iosSettings = iosSettings;
    }

    public IOSSettings getIosSettings() {
        return iosSettings;
    }

    public void setAndroidSettings(AndroidSettings androidSettings) {
        this.androidSettings = androidSettings;
    }

    public AndroidSettings getAndroidSettings() {
        return androidSettings;
    }

    public static class IOSSettings {
        private String sound;
        private boolean badgeEnabled;
        private String title;

        public void setSound(String sound) {
            this.sound = sound;
        }

        public void setBadgeEnabled(boolean badgeEnabled) {
            this.badgeEnabled = badgeEnabled;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class AndroidSettings {
        private String title;
        private Uri sound;
        private NotifyMode notifyMode = NotifyMode.Normal;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setSound(Uri sound) {
            this.sound = sound;
        }

        public Uri getSound() {
            return sound;
        }

        public void setNotifyMode(NotifyMode notifyMode) {
            this.notifyMode = notifyMode;
        }

        public NotifyMode getNotifyMode() {
            return notifyMode;
        }
    }
}
