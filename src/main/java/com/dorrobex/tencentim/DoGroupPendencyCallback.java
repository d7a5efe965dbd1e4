package com.dorrobex.tencentim;

import com.tencent.imsdk.TIMCallBack;

/**
 * Callback for handling one group pendency that carries the caller's id of that pendency, so
 * onSuccess can report which one was handled.
 */
public abstract class DoGroupPendencyCallback implements TIMCallBack {
    /**
     * The id is kept exactly as passed, null included, for subclasses to read in onSuccess.
     */
    protected String id;

    public DoGroupPendencyCallback(String id) {
        this.id = id;
    }
}
