/* Stand-in for the messaging SDK's message extension of the user config; the settings live on the TIMUserConfig it wraps. */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt {
    private final TIMUserConfig config;

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        this.config = config;
    }

    public TIMUserConfig getConfig() {
        return config;
    }
}
