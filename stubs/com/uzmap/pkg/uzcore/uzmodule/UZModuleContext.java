/*
 * Stand-in for the engine's call context: the JSON parameters of one JS call and its callback.
 * An answer with delete true ends the callback; later answers through the context are dropped, as
 * the engine drops the JS function.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {
    /** Hears each answer that reaches the JS callback. */
    public interface Callback {
        void answer(JSONObject ret, JSONObject err, boolean delete);
    }

    private final JSONObject params;
    private final UZWebView webView;
    private final Callback callback;
    private boolean ended;

    public UZModuleContext(JSONObject params, UZWebView webView, Callback callback) {
        this.params = params == null ? new JSONObject() : params;
        this.webView = webView;
        this.callback = callback;
    }

    public boolean isEnded() {
        return ended;
    }

    public void success(JSONObject ret, boolean delete) {
        answer(ret, null, delete);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        answer(ret, err, delete);
    }

    private synchronized void answer(JSONObject ret, JSONObject err, boolean delete) {
        if (ended) {
            return;
        }
        ended = delete;
        callback.answer(ret, err, delete);
    }

    public boolean empty() {
        return params.length() == 0;
    }

    public boolean isNull(String name) {
        return params.isNull(name);
    }

    public String optString(String name) {
        return params.isNull(name) ? "" : params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.isNull(name) ? fallback : params.optString(name, fallback);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public long optLong(String name) {
        return params.optLong(name);
    }

    public long optLong(String name, long fallback) {
        return params.optLong(name, fallback);
    }

    public double optDouble(String name) {
        return params.optDouble(name);
    }

    public double optDouble(String name, double fallback) {
        return params.optDouble(name, fallback);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public String makeRealPath(String path) {
        return UZUtility.makeRealPath(path, webView);
    }
}
