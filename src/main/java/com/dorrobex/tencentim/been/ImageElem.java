package com.dorrobex.tencentim.been;

import com.tencent.imsdk.TIMImageElem;

/**
 * Image element, type 2: the image's path and the compression level it was sent with.
 */
public class ImageElem extends Elem {
    private String path;//图片地址
    private int level;//压缩等级

    /**
     * Only path and level are copied from the SDK element.
     */
    public ImageElem(TIMImageElem elem) {
        this.type = 2;
        this.path = elem.getPath();
        this.level = elem.getLevel();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
