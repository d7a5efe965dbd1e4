/*
 * Stand-in for the hybrid app engine's web view (the host program is not rebuilt): it only holds
 * the Activity that shows the page and the app's features read from config.xml.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

public class UZWebView extends FrameLayout {
    private final Activity activity;
    private final AppInfo appInfo;

    public UZWebView(Activity activity, AppInfo appInfo) {
        super(activity);
        this.activity = activity;
        this.appInfo = appInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
