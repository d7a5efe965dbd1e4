/* Stand-in for the messaging SDK's init config: appid and the log settings. */
package com.tencent.imsdk;

public class TIMSdkConfig {
    final int sdkAppId;
    int logLevel = 2;
    TIMLogListener logListener;
    String logPath;
    boolean logPrint;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    /** 0 logs nothing, 1 errors only, 2 and above every line. */
    public TIMSdkConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public TIMSdkConfig setLogListener(TIMLogListener logListener) {
        this.logListener = logListener;
        return this;
    }

    /** A folder; the lines are appended to imsdk.log in it. */
    public TIMSdkConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    /** true also writes the lines to the Android log. */
    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }
}
