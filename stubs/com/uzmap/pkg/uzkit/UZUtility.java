/*
 * Stand-in for the engine's utilities: path resolution (widget://, fs://, cache://), asset streams
 * and the app's folders. widget:// files come from the widget folder that the host names.
 */
package com.uzmap.pkg.uzkit;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {
    private static final String ASSET = "file:///android_asset/widget/";
    /** The folder that widget:// paths name; the host sets it. */
    public static File widgetDir = new File("widget");

    public static String makeRealPath(String path, UZWebView webView) {
        if (path == null) {
            return null;
        }
        Context context = webView.getContext();
        if (path.startsWith("widget://")) {
            return ASSET + path.substring("widget://".length());
        }
        if (path.startsWith("fs://")) {
            return new File(context.getFilesDir(), path.substring("fs://".length())).getAbsolutePath();
        }
        if (path.startsWith("cache://")) {
            return new File(context.getCacheDir(), path.substring("cache://".length())).getAbsolutePath();
        }
        return path;
    }

    public static InputStream guessInputStream(String path) throws IOException {
        if (path.startsWith(ASSET)) {
            return new FileInputStream(new File(widgetDir, path.substring(ASSET.length())));
        }
        return new FileInputStream(path.startsWith("file://") ? path.substring("file://".length()) : path);
    }

    /** The external cache folder, ending with a separator. */
    public static String getExternalCacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "cache");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getExternaStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
