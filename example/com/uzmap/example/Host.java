/*
 * The host's part of the engine, and no more: starts the app from example/config.xml, makes each
 * module by its name, calls its jsmethod_ with the call's JSON and collects the answers.
 */
package com.uzmap.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A one-page host. It is built once per run or test, and its modules live as long as it does.
 */
public class Host {
    /** The modules by the name the app's JavaScript calls them, as the engine's module list gives them. */
    static final Map<String, String> MODULES = Map.of(
            "aliCloudOss", "com.dorrobex.aliCloudOss.aliCloudOss",
            "tencentIm", "com.dorrobex.tencentim.TencentImModule",
            "alivcLivePusher", "com.dorrobex.alivclivepusher.AlivcPushModule");
    /** The app-start delegates of the modules. */
    static final String[] DELEGATES = {"com.dorrobex.tencentim.AppListener"};

    /** One answer that reached a call's JS callback. */
    public record Answer(String call, JSONObject ret, JSONObject err, boolean delete) {
        @Override
        public String toString() {
            // On an error both ret and err are printed.
            return err == null ? call + " ret " + ret : call + " err " + ret + " " + err;
        }
    }

    public final Application app;
    public final Activity activity;
    public final AppInfo appInfo;
    public final UZWebView webView;
    /**
     * Kept in the order the modules were made, which is the order result and clean go through
     * them.
     */
    private final Map<String, UZModule> modules = new LinkedHashMap<>();
    /**
     * Until onAnswer is called, answers are still collected but not printed.
     */
    private Consumer<Answer> printer = answer -> { };

    /**
     * appInfo and widgetDir are set before the delegates run, and the delegates run before the
     * activity and web view exist, as at app start. widgetDir is static, so the latest Host sets
     * it for all.
     */
    public Host(File config) throws Exception {
        appInfo = new AppInfo(readFeatures(config));
        UZUtility.widgetDir = new File(config.getParentFile(), "widget");
        app = RuntimeEnvironment.getApplication();
        for (String name : DELEGATES) {
            Class<?> type = loadOrNull(name);
            if (type != null) {
                ((ApplicationDelegate) type.getConstructor().newInstance()).onApplicationCreate(app, appInfo);
            }
        }
        // setup() takes the activity through create, start and resume before any module sees it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(activity, appInfo);
    }

    /** The example's own app: example/config.xml. */
    public Host() throws Exception {
        this(new File("example/config.xml"));
    }

    public void onAnswer(Consumer<Answer> printer) {
        this.printer = printer;
    }

    /**
     * There is one instance per name for each Host. It is made on its first call and reused after
     * that.
     */
    public UZModule module(String name) throws Exception {
        UZModule module = modules.get(name);
        if (module == null) {
            // A name not in MODULES gives a null class name and fails here.
            Class<?> type = Class.forName(MODULES.get(name));
            module = (UZModule) type.getConstructor(UZWebView.class).newInstance(webView);
            modules.put(name, module);
        }
        return module;
    }

    /**
     * Calls module.method with the JSON, then idles the main looper and waits until the call's
     * callback ends or stays quiet for 1 s (15 s at most). Returns the answers it got meanwhile.
     */
    public List<Answer> call(String name, String method, JSONObject params) throws Exception {
        UZModule module = module(name);
        List<Answer> answers = new ArrayList<>();
        // This is an array so the callback can update it. Starting at call time means a call that
        // never answers ends after 1 s.
        long[] last = {System.currentTimeMillis()};
        String call = name + "." + method;
        UZModuleContext context = new UZModuleContext(params, webView, (ret, err, delete) -> {
            Answer answer = new Answer(call, ret, err, delete);
            // The callback may run on a module's own thread, hence the lock on answers.
            synchronized (answers) {
                answers.add(answer);
            }
            printer.accept(answer);
            last[0] = System.currentTimeMillis();
        });
        // The module needs a public jsmethod_<method>(UZModuleContext). A missing one throws
        // NoSuchMethodException, and an exception inside it comes wrapped in
        // InvocationTargetException.
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        long end = System.currentTimeMillis() + 15000;
        // Example: answers at 0.3 s and 0.9 s and nothing more; the loop stops at about 1.9 s
        // unless the context ended earlier.
        while (!context.isEnded() && System.currentTimeMillis() < end
                && System.currentTimeMillis() - last[0] < 1000) {
            // Idling runs the tasks the module posted to the main thread. The sleep gives its
            // background threads time to work.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // This last idle runs whatever the final answer posted.
        ShadowLooper.idleMainLooper();
        synchronized (answers) {
            return new ArrayList<>(answers);
        }
    }

    public List<Answer> call(String name, String method, String json) throws Exception {
        return call(name, method, new JSONObject(json));
    }

    /** Hands the result of a pending activity request (the system's prompt) to the module that asked. */
    public void result(int requestCode, boolean ok) throws Exception {
        for (UZModule module : modules.values()) {
            // Every module waiting on this code gets the result. If none matches, nothing happens.
            if (module.pendingRequestCode == requestCode) {
                // ok sends an Intent with action "result"; cancel sends null data.
                Intent data = ok ? new Intent("result") : null;
                module.onActivityResult(requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                ShadowLooper.idleMainLooper();
            }
        }
    }

    /** The end of the page: each module's onClean. */
    public void clean() {
        for (UZModule module : modules.values()) {
            module.clean();
        }
        ShadowLooper.idleMainLooper();
    }

    private static Class<?> loadOrNull(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Maps feature name → its params. For a duplicate feature or param name the later one wins. A
     * missing attribute reads as "". Params nested deeper inside a feature count too.
     */
    static Map<String, Map<String, String>> readFeatures(File config) throws Exception {
        Map<String, Map<String, String>> features = new HashMap<>();
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config)
                .getElementsByTagName("feature");
        for (int i = 0; i < list.getLength(); i++) {
            Element feature = (Element) list.item(i);
            Map<String, String> params = new HashMap<>();
            NodeList items = feature.getElementsByTagName("param");
            for (int j = 0; j < items.getLength(); j++) {
                Element param = (Element) items.item(j);
                params.put(param.getAttribute("name"), param.getAttribute("value"));
            }
            features.put(feature.getAttribute("name"), params);
        }
        return features;
    }
}
