package com.dorrobex.tencentim.Utils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the JS answers: ret always holds "status"; an error adds err. keep true leaves the
 * callback open for later events, false ends it.
 */
public class MouleUtil {

    /** Answers {"status":true} and ends the callback. */
    public static void succes(UZModuleContext moduleContext) {
        // This overload always ends the callback.
        moduleContext.success(status(true), true);
    }

    /** Answers status true with the map's entries. */
    public static void succes(UZModuleContext moduleContext, Map<String, Object> map, boolean keep) {
        JSONObject ret = status(true);
        putAll(ret, map);
        // keep is the inverse of the engine's delete flag: keep true passes false and the callback
        // stays open.
        moduleContext.success(ret, !keep);
    }

    /** Answers ret {"status":false} and err {"msg":msg}, ending the callback. */
    public static void error(UZModuleContext moduleContext, String msg) {
        JSONObject err = new JSONObject();
        try {
            // A null msg becomes JSON null, so the "msg" key still reaches JS.
            err.put("msg", msg == null ? JSONObject.NULL : msg);
        } catch (JSONException e) {
            // If the put fails, the answer is still sent, only without "msg".
            e.printStackTrace();
        }
        moduleContext.error(status(false), err, true);
    }

    /** Answers ret {"status":false} with the map as err. */
    public static void error(UZModuleContext moduleContext, Map<String, Object> map, boolean keep) {
        JSONObject err = new JSONObject();
        putAll(err, map);
        // keep is inverted here too.
        moduleContext.error(status(false), err, !keep);
    }

    private static JSONObject status(boolean status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /** A null value is kept as JSON null, so the key still reaches JS. */
    private static void putAll(JSONObject target, Map<String, Object> map) {
        // A null map leaves only the status.
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                // The map is added after status, so a "status" entry in the map overrides it.
                target.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
