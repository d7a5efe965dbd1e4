/* Stand-in for the messaging SDK's sound element: the sound file, its duration, and a copy to a local file. */
package com.tencent.imsdk;

import java.io.File;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** The sound file's size in bytes. */
    public long getDataSize() {
        return new File(filePath()).length();
    }

    /** Copies the sound to path. */
    public void getSoundToFile(String path, TIMCallBack cb) {
        IMCloud.copy(filePath(), path, null, cb);
    }

    @Override
    String filePath() {
        return path == null ? "" : path;
    }
}
