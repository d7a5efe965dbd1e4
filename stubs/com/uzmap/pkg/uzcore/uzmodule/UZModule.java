/*
 * Stand-in for the engine's module base class: the members that the modules call. Views go into
 * the Activity's window; an activity request is kept until the host hands back its result.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.Collection;
import java.util.Collections;

public class UZModule {
    protected final Context mContext;
    private final UZWebView webView;
    /** The request code of the last startActivityForResult, or -1 when none waits. */
    public int pendingRequestCode = -1;
    public Intent pendingIntent;

    public UZModule(UZWebView webView) {
        this.webView = webView;
        this.mContext = webView.getActivity();
    }

    public Context context() {
        return mContext;
    }

    public String getFeatureValue(String feature, String param) {
        return webView.getAppInfo().getFeatureValue(feature, param);
    }

    public UZWebView getWidgetInfo() {
        return webView;
    }

    public String makeRealPath(String path) {
        return UZUtility.makeRealPath(path, webView);
    }

    /** Adds the view to the Activity's window; a SurfaceView's callbacks hear surfaceCreated. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        // This stub ignores fixedOn and fixed, which the engine uses to place the view.
        ViewGroup content = webView.getActivity().findViewById(android.R.id.content);
        content.addView(view, params);
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (Object callback : callbacksOf(holder)) {
                ((SurfaceHolder.Callback) callback).surfaceCreated(holder);
            }
        }
    }

    /** No surface is made off a device: the holder that stands in for it lists its callbacks. */
    private static Collection<?> callbacksOf(SurfaceHolder holder) {
        try {
            return (Collection<?>) holder.getClass().getMethod("getCallbacks").invoke(holder);
        } catch (ReflectiveOperationException e) {
            return Collections.emptyList();
        }
    }

    public void removeViewFromCurWindow(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * This stub only records the request; the engine starts the Activity.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        pendingIntent = intent;
        pendingRequestCode = requestCode;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pendingRequestCode = -1;
    }

    protected void onClean() {
    }

    /** The host's call at the end of a page. */
    public void clean() {
        onClean();
    }
}
