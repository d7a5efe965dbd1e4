/*
 * Tests the alivcLivePusher module through the example Host under Robolectric. Each test calls
 * module methods by name with JSON arguments, then checks the JSON answers and the state of the
 * pusher that PusherManager hands out. setUp resets PusherManager and routes every answer into the
 * shared list that events() reads, so addEventListener must be called before any action whose
 * events a test checks. ret requires exactly one answer per call. pushing() brings the pusher to
 * the pushing state and then drains the collected answers, so each test sees only the events of
 * its own steps.
 */
package com.dorrobex.alivclivepusher;

import static org.junit.Assert.*;

import android.view.SurfaceView;
import android.view.View;

import com.alivc.live.pusher.*;
import com.uzmap.example.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AlivcPushModuleTest {
    /**
     * Loopback RTMP address used by every push in these tests; getPushUrl and the screen push are
     * checked against it.
     */
    private static final String URL = "rtmp://127.0.0.1/live/a";
    private Host host;
    /**
     * Answers from every call and callback, in arrival order; events() and screenCapture empty it
     * so that later checks count from zero.
     */
    private final List<Host.Answer> all = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // PusherManager is static, so it is reset before a new Host is made; otherwise a pusher
        // from an earlier test could be seen here.
        PusherManager.setNull();
        host = new Host();
        // Listener fires for every answer the host delivers, including later callback answers such
        // as listener events and the screen capture result.
        host.onAnswer(all::add);
    }

    @After
    public void tearDown() {
        host.clean();
    }

    /**
     * Returns the answers the call produced while it ran; there may be none, as startScreenCapture
     * shows before its permission result arrives.
     */
    private List<Host.Answer> call(String method, String json) throws Exception {
        return host.call("alivcLivePusher", method, json);
    }

    private String ret(String method, String json) throws Exception {
        List<Host.Answer> answers = call(method, json);
        // The method name is the assertion message, so a failure names the call that answered zero
        // or several times.
        assertEquals(method, 1, answers.size());
        return answers.get(0).ret().toString();
    }

    /** The event types that reached addEventListener's callback since the last look. */
    private List<String> events() {
        // Keeps only answers whose call name ends in ".addEventListener" and reads their
        // eventType; clearing afterwards makes the next events() call report only newer events.
        List<String> events = all.stream().filter(a -> a.call().endsWith(".addEventListener"))
                .map(a -> a.ret().optString("eventType")).collect(Collectors.toList());
        all.clear();
        return events;
    }

    private AlivcLivePusher pusher() {
        return PusherManager.getPusher();
    }

    /** Init, events, preview and push to PUSHING. */
    private void pushing() throws Exception {
        call("initPusher", "{}");
        call("addEventListener", "{}");
        call("startPreview", "{}");
        // Asserting here stops a test from running on a push that never started.
        assertEquals("{\"status\":true}", ret("startPush", "{\"url\":\"" + URL + "\"}"));
        // Drops the preview and push-start events so callers begin with an empty list.
        events();
    }

    @Test
    public void initPusher() throws Exception {
        // Passes nearly every init option at once; each assertion below checks that one option
        // reached the config.
        assertEquals("{\"status\":true}", ret("initPusher", "{\"resolution\":\"720p\",\"cameraType\":\"back\",\"fps\":22,"
                + "\"previewOrientation\":\"landscape_home_left\",\"qualityMode\":\"FluencyFirst\",\"initialVideoBitrate\":1000,"
                + "\"targetVideoBitrate\":1200,\"minVideoBitrate\":300,\"beautyEnable\":true,\"audioOnly\":true,"
                + "\"waterMarkImage\":{\"path\":\"widget://logo.png\"},\"coordX\":0.5}"));
        AlivcLivePushConfig config = pusher().getConfig();
        // A successful init leaves the pusher in INIT, not IDLE or PREVIEWED.
        assertEquals(AlivcLivePushStats.INIT, pusher().getCurrentStatus());
        assertEquals(AlivcResolutionEnum.RESOLUTION_720P, config.getResolution());
        assertEquals(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK, config.getCameraType());
        // The requested 22 is not kept as given: the config holds FPS_25.
        assertEquals(AlivcFpsEnum.FPS_25, config.getFps());
        assertEquals(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT, config.getPreviewOrientation());
        assertEquals(AlivcQualityModeEnum.QM_FLUENCY_FIRST, config.getQualityMode());
        assertEquals(1000, config.getInitialVideoBitrate());
        assertEquals(1200, config.getTargetVideoBitrate());
        assertEquals(300, config.getMinVideoBitrate());
        // audioOnly true must not also switch on videoOnly.
        assertTrue(config.isBeautyOn() && config.isAudioOnly() && !config.isVideoOnly());
        Object[] mark = config.getWaterMarks().get(0);
        assertEquals("file:///android_asset/widget/logo.png", mark[0]);
        // coordX 0.5 is stored as the second entry; the third entry is 0.1 although no value was
        // passed for it.
        assertEquals(0.5f, (float) mark[1], 0f);
        assertEquals(0.1f, (float) mark[2], 0f);
    }

    @Test
    public void preview() throws Exception {
        // Before init: one answer, status false, and no view.
        assertEquals("{\"status\":false}", ret("startPreview", "{}"));
        assertNull(pusher().getPreviewView());
        call("initPusher", "{}");
        call("addEventListener", "{}");
        // The rect gives only x and w; the width of 360 must reach the view's layout params.
        assertEquals("{\"status\":true}", ret("startPreview", "{\"rect\":{\"x\":5,\"w\":360}}"));
        SurfaceView view = pusher().getPreviewView();
        // The preview SurfaceView is attached directly to the activity's content view.
        assertSame(host.activity.findViewById(android.R.id.content), view.getParent());
        assertEquals(360, view.getLayoutParams().width);
        // Both events arrive only because addEventListener was registered above.
        assertEquals(List.of("previewStarted", "firstFramePreviewed"), events());
        call("setpreviewDisplayMode", "{\"displayModel\":2}");
        // displayModel 2 maps to ASPECT_FILL.
        assertEquals(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL, pusher().getPreviewMode());
        call("stopPreview", "{}");
        assertEquals(List.of("previewStoped"), events());
        // Stopping the preview returns the pusher to INIT, not IDLE, so the preview can start
        // again without a new init.
        assertEquals(AlivcLivePushStats.INIT, pusher().getCurrentStatus());
        // a second preview takes the first one's place in the window
        call("startPreview", "{}");
        // The first SurfaceView has been detached, so only one preview view is in the window at a
        // time.
        assertNull(view.getParent());
        assertEquals(List.of("previewStarted", "firstFramePreviewed"), events());
    }

    @Test
    public void push() throws Exception {
        call("initPusher", "{}");
        call("addEventListener", "{}");
        call("startPreview", "{}");
        // An empty url is refused with status false and leaves the pusher able to start with a
        // real url on the next call.
        assertEquals("{\"status\":false}", ret("startPush", "{\"url\":\"\"}"));
        assertEquals("{\"status\":true}", ret("startPush", "{\"url\":\"" + URL + "\"}"));
        assertEquals("{\"isPushing\":true}", ret("isPushing", "{}"));
        assertEquals(URL, new org.json.JSONObject(ret("getPushUrl", "{}")).getString("pushUrl"));
        // While pushing, the status code is expected to be 5; after pause it is 8, and after
        // stopPush it is 2.
        assertEquals("{\"livePushStatus\":5}", ret("getLiveStatus", "{}"));
        call("pause", "{}");
        assertEquals("{\"livePushStatus\":8}", ret("getLiveStatus", "{}"));
        call("resume", "{}");
        call("restartPush", "{}");
        call("reconnectPush", "{}");
        call("stopPush", "{}");
        // One event per control call, in call order, after the two preview events; reconnectPush
        // yields both a start and a success event.
        assertEquals(List.of("previewStarted", "firstFramePreviewed", "pushStarted", "pushPauesed", "pushResumed",
                "pushRestarted", "reconnectStart", "reconnectSucceed", "pushStoped"), events());
        assertEquals("{\"livePushStatus\":2}", ret("getLiveStatus", "{}"));
    }

    @Test
    public void cameraControls() throws Exception {
        // A back camera is set up here because the flash checks below expect support, and
        // switching to the front camera turns that support off.
        call("initPusher", "{\"cameraType\":\"back\"}");
        call("startPreview", "{}");
        assertEquals("{\"isSupport\":true}", ret("isCameraSupportFlash", "{}"));
        assertEquals("{\"isSupport\":true}", ret("isCameraSupportAutoFocus", "{}"));
        call("setFlash", "{\"isFlash\":true}");
        call("setAutoFocus", "{\"isAutoFocus\":true}");
        assertTrue(pusher().isFlash() && pusher().isAutoFocus());
        call("focusCameraAtAdjustedPoint", "{\"x\":10,\"y\":20}");
        assertArrayEquals(new int[]{10, 20}, pusher().getFocusPoint());
        assertEquals("{\"maxZoom\":10}", ret("getMaxZoom", "{}"));
        call("setZoom", "{\"zoom\":4}");
        // 11 exceeds the max zoom of 10, so this call leaves the zoom at 4.
        call("setZoom", "{\"zoom\":11}");
        assertEquals("{\"currentZoom\":4}", ret("getCurrentZoom", "{}"));
        assertEquals(4, pusher().getZoom());
        call("setPreviewMirror", "{\"isMirror\":true}");
        call("setPushMirror", "{\"isMirror\":true}");
        call("setMute", "{\"isMute\":true}");
        assertTrue(pusher().isPreviewMirror() && pusher().isPushMirror() && pusher().isMute());
        call("switchCamera", "{}");
        // Switching from the back camera turns flash off as well as changing the camera.
        assertFalse(pusher().isBackCamera() || pusher().isFlash());
        assertEquals("{\"isSupport\":false}", ret("isCameraSupportFlash", "{}"));
    }

    @Test
    public void beauty() throws Exception {
        call("initPusher", "{\"beautyEnable\":true}");
        // A later setBeautyOn false overrides the beautyEnable from init.
        call("setBeautyOn", "{\"isBeautyOn\":false}");
        assertFalse(pusher().isBeautyOn());
        // Only the two given values change, mapped from beautyWhite and beautyBigEye; the other
        // five stay at 50.
        call("setBeautyValues", "{\"beautyWhite\":70,\"beautyBigEye\":20}");
        assertEquals(Map.of("white", 70, "buffing", 50, "ruddy", 50, "cheekPink", 50, "thinFace", 50,
                "shortenFace", 50, "bigEye", 20), pusher().getBeautyValues());
    }

    @Test
    public void backgroundMusic() throws Exception {
        pushing();
        // A path with no matching asset leaves no BGM path and logs onOpenFailed rather than
        // answering with an error.
        call("startBGMWithMusicPathAsync", "{\"path\":\"widget://missing.mp3\"}");
        assertNull(pusher().getBGMPath());
        call("startBGMWithMusicPathAsync", "{\"path\":\"widget://bgm.mp3\"}");
        assertEquals("file:///android_asset/widget/bgm.mp3", pusher().getBGMPath());
        call("pauseBGM", "{}");
        assertTrue(pusher().isBGMPaused());
        call("resumeBGM", "{}");
        call("setBGMLoop", "{\"isLoop\":true}");
        call("setBGMEarsBack", "{\"isOpen\":true}");
        call("setAudioDenoise", "{\"isOpen\":true}");
        call("setBGMVolume", "{\"volume\":30}");
        call("setCaptureVolume", "{\"volume\":80}");
        assertTrue(pusher().isBGMLoop() && pusher().isBGMEarsBack() && pusher().isAudioDenoise());
        assertEquals(30, pusher().getBGMVolume());
        assertEquals(80, pusher().getCaptureVolume());
        call("stopBGMAsync", "{}");
        assertNull(pusher().getBGMPath());
        // Reads what the module logged under the BGM tag; lines starting with "file:" hold paths,
        // not states, so they are dropped before the comparison.
        List<String> logs = ShadowLog.getLogsForTag("BGM").stream().map(l -> l.msg).collect(Collectors.toList());
        logs.removeIf(l -> l.startsWith("file:"));
        assertEquals(List.of("onOpenFailed", "started", "paused", "resumed", "stoped"), logs);
    }

    @Test
    public void sendMessage() throws Exception {
        pushing();
        // repeatCount is 2, but the pusher's sent-message list holds "hi" only once.
        assertEquals("{\"status\":true}", ret("sendMessage", "{\"msg\":\"hi\",\"repeatCount\":2}"));
        assertEquals(List.of("hi"), pusher().getSentMessages());
    }

    @Test
    public void screenCapture() throws Exception {
        call("initPusher", "{\"cameraType\":\"back\"}");
        // destroy drops the camera pusher before screen capture starts, and clearing the answers
        // makes the capture result the only answer counted.
        call("destroy", "{}");
        all.clear();
        // Nothing is answered until the permission result comes back; until then the module holds
        // a pending intent.
        assertTrue(call("startScreenCapture", "{\"url\":\"" + URL + "\"}").isEmpty());
        assertNotNull(((com.uzmap.pkg.uzcore.uzmodule.UZModule) host.module("alivcLivePusher")).pendingIntent);
        // A refused request answers nothing and leaves the pusher IDLE.
        host.result(1, false);
        assertTrue(all.isEmpty());
        assertEquals(AlivcLivePushStats.IDLE, pusher().getCurrentStatus());
        call("startScreenCapture", "{\"url\":\"" + URL + "\"}");
        // A granted request answers once, pushes to the given URL and sets the capture volume to
        // 100.
        host.result(1, true);
        assertEquals(1, all.size());
        assertEquals("{\"status\":true,\"msg\":\"capture screen success\"}", all.get(0).ret().toString());
        assertEquals(AlivcLivePushStats.PUSHING, pusher().getCurrentStatus());
        assertEquals(URL, pusher().getPushUrl());
        assertEquals(100, pusher().getCaptureVolume());
        assertNotNull(pusher().getScreenCapture());
        // A fresh config: initPusher's back camera does not reach the screen push.
        assertFalse(pusher().isBackCamera());
        assertEquals("{\"status\":true}", ret("pauseScreenCapture", "{}"));
        assertTrue(pusher().isScreenCapturePaused());
        assertEquals("{\"status\":true}", ret("resumeScreenCapture", "{}"));
        assertFalse(pusher().isScreenCapturePaused());
        assertEquals("{\"status\":true}", ret("startCameraMix", "{\"rect\":{\"x\":1,\"y\":2,\"w\":30}}"));
        // The rect lacks h, so the camera mix is stored as x 1, y 2, w 30 and a height of 0.
        assertArrayEquals(new int[]{1, 2, 30, 0}, pusher().getCameraMix());
        assertEquals("{\"status\":true}", ret("stopCameraMix", "{}"));
        assertNull(pusher().getCameraMix());
    }

    @Test
    public void camera() throws Exception {
        // Only w is given; the height of 200 asserted below is filled in by the module.
        call("startCamera", "{\"rect\":{\"w\":120}}");
        SurfaceView view = pusher().getCameraView();
        assertEquals(120, view.getLayoutParams().width);
        assertEquals(200, view.getLayoutParams().height);
        assertNotNull(view.getParent());
        call("startCamera", "{}");
        // A second startCamera reuses the existing view instead of creating a new one.
        assertSame(view, pusher().getCameraView());
        call("stopCamera", "{}");
        assertNull(pusher().getCameraView());
        assertNull(view.getParent());
    }

    @Test
    public void destroyAndClean() throws Exception {
        // Both ways of ending must stop the push, then the preview, then hand out a fresh pusher.
        for (String end : new String[]{"destroy", "clean"}) {
            pushing();
            AlivcLivePusher pusher = pusher();
            View view = pusher.getPreviewView();
            if (end.equals("clean")) {
                // host.clean ends the module as destroy does, with the same events and state.
                host.clean();
            } else {
                call("destroy", "{}");
            }
            // The push stops before the preview; both events still reach the listener added in
            // pushing().
            assertEquals(end, List.of("pushStoped", "previewStoped"), events());
            assertEquals(AlivcLivePushStats.IDLE, pusher.getCurrentStatus());
            // After the end, PusherManager hands out a new pusher rather than the destroyed one.
            assertNotSame(pusher, pusher());
            // The preview view is removed from the window as part of ending.
            assertNull(view.getParent());
        }
    }

    @Test
    public void debugView() throws Exception {
        call("showDebugView", "{}");
        // showDebugView and hideDebugView only flip this flag on the pusher in what the test
        // checks.
        assertTrue(pusher().isDebugViewShown());
        call("hideDebugView", "{}");
        assertFalse(pusher().isDebugViewShown());
    }
}
