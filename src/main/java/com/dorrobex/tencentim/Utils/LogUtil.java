package com.dorrobex.tencentim.Utils;

import android.util.Log;

/**
 * The module's own log lines, written to the Android log under one tag.
 */
public class LogUtil {
    public static final String TAG = "tencentIm";

    public static void logi(String msg) {
        // String.valueOf makes a null msg log as the text "null".
        Log.i(TAG, String.valueOf(msg));
    }
}
