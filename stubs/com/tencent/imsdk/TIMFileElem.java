/* Stand-in for the messaging SDK's file element: the file, its name and size, and a copy to a local file. */
package com.tencent.imsdk;

import com.tencent.imsdk.conversation.ProgressInfo;

import java.io.File;
import java.util.UUID;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;
    private final String uuid = UUID.randomUUID().toString();

    public TIMFileElem() {
        type = TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The name given, else the sent file's own name. */
    public String getFileName() {
        return fileName == null || fileName.isEmpty() ? new File(filePath()).getName() : fileName;
    }

    /** The file's id in the cloud. */
    public String getUuid() {
        return uuid;
    }

    public long getFileSize() {
        return new File(filePath()).length();
    }

    /** Copies the file to path; progress hears the bytes copied. */
    public void getToFile(String path, TIMValueCallBack<ProgressInfo> progress, TIMCallBack cb) {
        IMCloud.copy(filePath(), path, progress, cb);
    }

    @Override
    String filePath() {
        return path == null ? "" : path;
    }
}
