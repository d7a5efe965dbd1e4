package com.dorrobex.tencentim.been;

/**
 * Base of the converted message elements. type is the element's code for JS: 1 text, 2 image,
 * 3 face, 4 location, 5 sound, 6 custom, 7 file, 8 group tips, 12 group system, 13 friend system.
 */
public class Elem {
    /**
     * Each subclass sets this in its constructor, so a bare Elem reports 0.
     */
    protected int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
