package com.dorrobex.tencentim.been;

import com.tencent.imsdk.TIMCustomElem;

/**
 * Custom element, type 6. data, ext and sound go back to JS as Base64, as sendCustom takes them.
 */
public class CustomElem extends Elem {
    private String data;//自定义数据 (Base64)
    private String desc;//描述
    private String ext;//扩展 (Base64)
    private String sound;//声音 (Base64)

    public CustomElem(TIMCustomElem elem) {
        // The code must match the list in Elem.
        this.type = 6;
        // Each byte field becomes single-line Base64, and a null field stays null. desc is copied
        // as plain text.
        this.data = FaceElem.toBase64(elem.getData());
        this.desc = elem.getDesc();
        this.ext = FaceElem.toBase64(elem.getExt());
        this.sound = FaceElem.toBase64(elem.getSound());
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
