/*
 * Wraps an SDK sound element as type 5, recording its duration and size. It also starts an
 * asynchronous download of the audio into a new file in the external cache directory. path is set
 * right away, before the download finishes, so the file may not exist yet when path is read.
 */
package com.dorrobex.tencentim.been;

import com.dorrobex.tencentim.Utils.LogUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMSoundElem;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class SoundElem extends Elem {
    private double duration; //语音时长
    private double dataSize;// 语音大小
    /**
     * Not set by the constructor, so it stays null until setUrls is called.
     */
    private List<String> urls;
    private String path;//语音存放的地址

    public SoundElem(TIMSoundElem elem){
        type = 5;
        duration = elem.getDuration();
        // Both values are copied from the SDK getters into double fields.
        dataSize = elem.getDataSize();
        // Each build gets a file of its own and downloads again.
        File file = new File(UZUtility.getExternalCacheDir(),UUID.randomUUID()+".mp3");
        String soundPath = file.getAbsolutePath();
        // Both callbacks only log. After an error, path still names the file the download was
        // meant to create.
        elem.getSoundToFile(soundPath, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.logi("sound error errorCode - "+i+" -errorMsg -  "+s);
            }

            @Override
            public void onSuccess() {
                LogUtil.logi("sound success - ");
            }
        });
        // Assigned without waiting for the callback, so this path is returned even if the download
        // fails.
        path = soundPath;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getDataSize() {
        return dataSize;
    }

    public void setDataSize(double dataSize) {
        this.dataSize = dataSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
