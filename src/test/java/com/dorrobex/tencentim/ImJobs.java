package com.dorrobex.tencentim;

import static org.junit.Assert.assertNull;

import com.tencent.imsdk.IMCloud;
import com.uzmap.example.Host;

import org.json.JSONObject;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** What the tencentIm job tests share: a new app on an empty messaging store, and its answers. */
public abstract class ImJobs {
    protected Host host;
    protected final List<Host.Answer> heard = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Both are static, so they would carry over from the previous test. They are cleared
        // before the new Host starts the app.
        IMCloud.reset();
        BaseModule.userConfig = null;
        host = new Host();
        // Every answer of this app is kept, listener callbacks included, until a test clears the
        // list.
        host.onAnswer(heard::add);
    }

    /** The call's last answer, or null when it answered nothing. */
    protected Host.Answer call(String method, String json) throws Exception {
        List<Host.Answer> answers = host.call("tencentIm", method, json);
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    protected JSONObject ret(String method, String json) throws Exception {
        Host.Answer a = call(method, json);
        // When the call answered nothing, a is null and this throws NullPointerException instead
        // of failing the assertion.
        assertNull(method + " failed: " + a.err(), a.err());
        return a.ret();
    }

    /** What the callback of an earlier call (a listener) has heard since the last clear. */
    protected List<JSONObject> heard(String method) {
        List<JSONObject> rets = new ArrayList<>();
        for (Host.Answer a : heard) {
            // Answers are matched on the full call name, so one listener's answers stay apart from
            // another's.
            if (a.call().equals("tencentIm." + method)) {
                rets.add(a.ret());
            }
        }
        return rets;
    }
}
