package com.dorrobex.tencentim.been;

import android.util.Base64;

import com.tencent.imsdk.TIMFaceElem;

/**
 * Face element, type 3. data goes back to JS as Base64, as sendFace takes it.
 */
public class FaceElem extends Elem {
    private int index;//表情索引
    private String data;//表情数据 (Base64)

    public FaceElem(TIMFaceElem elem) {
        // This is the face code in Elem's list.
        this.type = 3;
        this.index = elem.getIndex();
        this.data = toBase64(elem.getData());
    }

    /** Null when there are no bytes. */
    static String toBase64(byte[] bytes) {
        // NO_WRAP keeps the text on one line with no line breaks. An empty array gives "", not
        // null. CustomElem uses this too.
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
