package com.dorrobex.tencentim.been;

import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.conversation.ProgressInfo;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.IOException;

public class FileElem extends Elem {
    private String fileName;
    private float fileSize;
    private String path;
    /**
     * Builds the file element and starts a background download to external storage when no local
     * copy of this file (by its uuid) exists; the path is set regardless.
     */
    public FileElem(TIMFileElem elem){
        this.type = 7;
        this.fileName = elem.getFileName();
        this.fileSize = elem.getFileSize();
        // Only the last name part of the sender-supplied file name is kept, behind the file's uuid,
        // so a name like "a/b/c.txt" lands as "<uuid>_c.txt" in the storage root.
        File file = new File(UZUtility.getExternaStoragePath(),elem.getUuid()+"_"+new File(elem.getFileName()).getName());
        String newfilePath = file.getAbsolutePath();
        /**
         * 如果文件不存在则下载到本地
         */
        if (!file.exists() && isDirectlyInParent(file)){
            elem.getToFile(newfilePath, new TIMValueCallBack<ProgressInfo>() {
                @Override
                public void onSuccess(ProgressInfo progressInfo) {
                    Log.i("asher","file to File progress "+progressInfo.getCurrentSize());
                }

                @Override
                public void onError(int i, String s) {

                }
            }, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    Log.i("asher","file to File error");
                    // A partial file would pass for this one's local copy next time.
                    new File(newfilePath).delete();
                }

                @Override
                public void onSuccess() {
                    Log.i("asher","file to File success");
                }
            });
        }
        // Set even when the download is skipped or still running, so this path may not exist yet
        // when the message is read.
        this.path = newfilePath;
    }

    /**
     * True only when the canonical parent of the file equals the canonical form of its stated
     * parent; a missing parent or an IOException counts as false.
     */
    private static boolean isDirectlyInParent(File file) {
        File parent = file.getParentFile();
        if (parent == null) {
            return false;
        }
        try {
            File canonicalParent = file.getCanonicalFile().getParentFile();
            return canonicalParent != null && canonicalParent.equals(parent.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public float getFileSize() {
        return fileSize;
    }

    public void setFileSize(float fileSize) {
        this.fileSize = fileSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
