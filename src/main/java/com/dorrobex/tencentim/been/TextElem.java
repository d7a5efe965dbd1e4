/*
 * Copies one SDK text element's string into an element that carries type 1 for JS.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.TIMTextElem;

/**
 * Text element, type 1.
 */
public class TextElem extends Elem {
    private String text;//文本内容

    public TextElem(TIMTextElem elem) {
        this.type = 1;
        this.text = elem.getText();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
