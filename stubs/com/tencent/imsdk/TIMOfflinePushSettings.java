/* Stand-in for the messaging SDK's offline push settings of a user. A sound that was never set leaves the stored one as it is. */
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {
    boolean enabled = true;
    Uri c2cSound;
    Uri groupSound;
    boolean c2cSet;
    boolean groupSet;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** null clears the sound. */
    public void setC2cMsgRemindSound(Uri sound) {
        c2cSound = sound;
        c2cSet = true;
    }

    public Uri getC2cMsgRemindSound() {
        return c2cSound;
    }

    public void setGroupMsgRemindSound(Uri sound) {
        groupSound = sound;
        groupSet = true;
    }

    public Uri getGroupMsgRemindSound() {
        return groupSound;
    }

    /** This one with the fields that update set. */
    void merge(TIMOfflinePushSettings update) {
        enabled = update.enabled;
        if (update.c2cSet) {
            c2cSound = update.c2cSound;
        }
        if (update.groupSet) {
            groupSound = update.groupSound;
        }
    }
}
