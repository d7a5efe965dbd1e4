/*
 * The start: runs a calls file (-Dcalls=<file>) through the modules, one call a line:
 *   module.method {json}        a JS call
 *   !result <requestCode> ok|cancel   the result of the system prompt that a module asked for
 * '#' lines and blank lines are skipped. Prints each answer and each notification the app posts.
 * $path in a line stands for a value of an earlier answer (the latest one that had it), path as
 * key.index.key, e.g. $pendencys.0.addTime; needed where a call takes back what the cloud stamped.
 */
package com.uzmap.example;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    @Test
    public void run() throws Exception {
        // The calls file is required. Without it the run stops here, before any host or module is
        // made.
        String calls = System.getProperty("calls");
        if (calls == null || calls.isEmpty()) {
            throw new IllegalArgumentException("name a calls file: -Dcalls=<file>");
        }
        Host host = new Host();
        Map<String, String> values = new HashMap<>();
        // Every answer is printed and then flattened into values. A later answer overwrites keys
        // that an earlier one set, so $path takes the latest value.
        host.onAnswer(answer -> {
            System.out.println(answer);
            remember("", answer.ret(), values);
        });
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // These are notification ids already printed, so each notification is printed once even
        // though the list is read after every line.
        Set<Integer> shown = new HashSet<>();
        for (String raw : Files.readAllLines(new File(calls).toPath())) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("!result ")) {
                // Anything but "ok" in the third word counts as cancel.
                String[] parts = line.split("\\s+");
                host.result(Integer.parseInt(parts[1]), "ok".equals(parts[2]));
            } else {
                int space = line.indexOf(' ');
                String call = space < 0 ? line : line.substring(0, space);
                // A call with no JSON gets an empty object.
                String json = space < 0 ? "{}" : line.substring(space + 1).trim();
                // An unknown $path stays as written. A known one goes in as raw text, so a string
                // value needs quotes around it in the line; e.g. "$pendencys.0.addTime" becomes
                // 42, if the latest answer had pendencys[0].addTime 42.
                Matcher m = Pattern.compile("\\$([\\w.]+)").matcher(json);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    // quoteReplacement keeps a '$' or '\' inside a value from being read as a
                    // group reference.
                    m.appendReplacement(sb, Matcher.quoteReplacement(values.getOrDefault(m.group(1), m.group())));
                }
                json = m.appendTail(sb).toString();
                // A call name without a dot makes the substring below throw.
                int dot = call.indexOf('.');
                host.call(call.substring(0, dot), call.substring(dot + 1), new JSONObject(json));
            }
            for (StatusBarNotification posted : notifications.getActiveNotifications()) {
                if (shown.add(posted.getId())) {
                    Notification n = posted.getNotification();
                    System.out.println("notification " + posted.getId() + " channel=" + n.getChannelId()
                            + " title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " text=" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            }
        }
        host.clean();
    }

    /**
     * Flattens an answer into path → text. For example, {"a":[{"b":5}]} stores "a.0.b" → "5". The
     * trailing dot is cut when storing. A scalar at the top level has an empty path and is not
     * stored.
     */
    private static void remember(String path, Object v, Map<String, String> values) {
        if (v instanceof JSONObject o) {
            for (String k : (Iterable<String>) o::keys) {
                remember(path + k + ".", o.opt(k), values);
            }
        } else if (v instanceof JSONArray a) {
            for (int i = 0; i < a.length(); i++) {
                remember(path + i + ".", a.opt(i), values);
            }
        } else if (v != null && !path.isEmpty()) {
            values.put(path.substring(0, path.length() - 1), String.valueOf(v));
        }
    }
}
