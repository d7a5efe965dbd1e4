/*
 * Stand-in for the live pusher SDK's pusher (camera, encoder and RTMP link): a status that moves
 * IDLE -> INIT (init) -> PREVIEWED (startPreview) -> PUSHING (startPush) <-> PAUSED (pause/resume)
 * -> PREVIEWED (stopPush) -> INIT (stopPreview) -> IDLE (destroy), telling the info and network
 * listeners of each step. A call in the wrong status throws IllegalStateException. It keeps what
 * the setters set; nothing is captured, encoded or sent.
 */
package com.alivc.live.pusher;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static com.alivc.live.pusher.AlivcLivePushStats.*;

public class AlivcLivePusher {
    /** The stand-in camera's zoom steps: 0 .. MAX_ZOOM. */
    private static final int MAX_ZOOM = 10;
    private AlivcLivePushStats status = IDLE;
    private AlivcLivePushConfig config;
    private Context context;
    private SurfaceView previewView;
    private SurfaceView cameraView;
    private String pushUrl;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushNetworkListener networkListener;
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushBGMListener bgmListener;
    private AlivcPreviewDisplayMode previewMode;
    private boolean back, flash, autoFocus, previewMirror, pushMirror, mute, beautyOn, debugView;
    private int zoom;
    private int[] focusPoint;
    private final Map<String, Integer> beautyValues = new LinkedHashMap<>();
    private String bgmPath;
    private boolean bgmPaused, bgmLoop, bgmEarsBack, audioDenoise;
    private int bgmVolume = 50, captureVolume = 50;
    private Intent screenCapture;
    private boolean screenCapturePaused;
    private int[] cameraMix;
    private final List<String> messages = new ArrayList<>();

    private void expect(AlivcLivePushStats... allowed) {
        for (AlivcLivePushStats s : allowed) {
            if (s == status) {
                return;
            }
        }
        throw new IllegalStateException("not allowed in status " + status);
    }

    private void info(Consumer<AlivcLivePushInfoListener> step) {
        if (infoListener != null) {
            step.accept(infoListener);
        }
    }

    private void network(Consumer<AlivcLivePushNetworkListener> step) {
        if (networkListener != null) {
            step.accept(networkListener);
        }
    }

    private void bgm(Consumer<AlivcLivePushBGMListener> step) {
        if (bgmListener != null) {
            step.accept(bgmListener);
        }
    }

    /** Reads the config: camera, beauty, display mode, and the screen capture permission if given. */
    public void init(Context context, AlivcLivePushConfig config) {
        expect(IDLE);
        this.context = context;
        this.config = config;
        back = config.getCameraType() == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK;
        beautyOn = config.isBeautyOn();
        previewMode = config.getPreviewDisplayMode();
        screenCapture = config.getMediaProjectionPermissionResultData();
        status = INIT;
    }

    /** The view shows the camera; screen capture passes none. */
    public void startPreview(SurfaceView view) {
        expect(INIT);
        previewView = view;
        status = PREVIEWED;
        info(l -> l.onPreviewStarted(this));
        info(l -> l.onFirstFramePreviewed(this));
    }

    public void stopPreview() {
        expect(PREVIEWED);
        previewView = null;
        status = INIT;
        info(l -> l.onPreviewStoped(this));
    }

    public void startPush(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            throw new IllegalArgumentException("push url must start with rtmp://");
        }
        expect(PREVIEWED);
        pushUrl = url;
        status = PUSHING;
        info(l -> l.onPushStarted(this));
        info(l -> l.onFirstAVFramePushed(this));
    }

    public void pause() {
        expect(PUSHING);
        status = PAUSED;
        info(l -> l.onPushPauesed(this));
    }

    public void resume() {
        expect(PAUSED);
        status = PUSHING;
        info(l -> l.onPushResumed(this));
    }

    public void stopPush() {
        expect(PUSHING, PAUSED);
        status = PREVIEWED;
        info(l -> l.onPushStoped(this));
    }

    public void restartPush() {
        expect(PUSHING, PAUSED);
        status = PUSHING;
        info(l -> l.onPushRestarted(this));
    }

    /** Reconnects to the given url, or to the current one when it is null. */
    public void reconnectPushAsync(String url) {
        expect(PUSHING, PAUSED);
        // Both callbacks fire at once and the reconnect always succeeds in this stub, whereas the
        // real pusher reconnects over the network and can report failure.
        network(l -> l.onReconnectStart(this));
        if (url != null) {
            pushUrl = url;
        }
        network(l -> l.onReconnectSucceed(this));
    }

    /** Ends whatever runs and goes back to IDLE, from any status. */
    public void destroy() {
        previewView = null;
        cameraView = null;
        bgmPath = null;
        cameraMix = null;
        screenCapture = null;
        status = IDLE;
    }

    public boolean isPushing() {
        return status == PUSHING || status == PAUSED;
    }

    public AlivcLivePushStats getCurrentStatus() {
        return status;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public AlivcLivePushConfig getConfig() {
        return config;
    }

    public SurfaceView getPreviewView() {
        return previewView;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        networkListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        errorListener = listener;
    }

    public void setLivePushBGMListener(AlivcLivePushBGMListener listener) {
        bgmListener = listener;
    }

    // The camera: the stand-in's back camera has flash and auto focus, its front camera neither.
    public void switchCamera() {
        back = !back;
        flash = false;
        zoom = 0;
    }

    public boolean isBackCamera() {
        return back;
    }

    public boolean isCameraSupportFlash() {
        return back;
    }

    public boolean isCameraSupportAutoFocus() {
        return back;
    }

    public void setFlash(boolean on) {
        flash = on && isCameraSupportFlash();
    }

    public boolean isFlash() {
        return flash;
    }

    public void setAutoFocus(boolean on) {
        autoFocus = on && isCameraSupportAutoFocus();
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus) {
        focusPoint = new int[]{(int) x, (int) y};
        setAutoFocus(autoFocus);
    }

    public int[] getFocusPoint() {
        return focusPoint;
    }

    /** The camera is open from preview on. */
    public int getMaxZoom() {
        // The result is always 10 in this stub, whereas the real pusher reports the open camera's
        // own maximum zoom.
        expect(PREVIEWED, PUSHING, PAUSED);
        return MAX_ZOOM;
    }

    /** A zoom outside 0 .. getMaxZoom leaves the zoom as it was. */
    public void setZoom(int zoom) {
        if (zoom >= 0 && zoom <= getMaxZoom()) {
            this.zoom = zoom;
        }
    }

    public int getZoom() {
        return zoom;
    }

    public void setPreviewMirror(boolean mirror) {
        previewMirror = mirror;
    }

    public boolean isPreviewMirror() {
        return previewMirror;
    }

    public void setPushMirror(boolean mirror) {
        pushMirror = mirror;
    }

    public boolean isPushMirror() {
        return pushMirror;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setPreviewMode(AlivcPreviewDisplayMode mode) {
        previewMode = mode;
    }

    public AlivcPreviewDisplayMode getPreviewMode() {
        return previewMode;
    }

    // Beauty: on/off and its values by name.
    public void setBeautyOn(boolean on) {
        beautyOn = on;
    }

    public boolean isBeautyOn() {
        return beautyOn;
    }

    public void setBeautyWhite(int value) {
        beautyValues.put("white", value);
    }

    public void setBeautyBuffing(int value) {
        beautyValues.put("buffing", value);
    }

    public void setBeautyRuddy(int value) {
        beautyValues.put("ruddy", value);
    }

    public void setBeautyCheekPink(int value) {
        beautyValues.put("cheekPink", value);
    }

    public void setBeautyThinFace(int value) {
        beautyValues.put("thinFace", value);
    }

    public void setBeautyShortenFace(int value) {
        beautyValues.put("shortenFace", value);
    }

    public void setBeautyBigEye(int value) {
        beautyValues.put("bigEye", value);
    }

    public Map<String, Integer> getBeautyValues() {
        return beautyValues;
    }

    public void showDebugView() {
        debugView = true;
    }

    public void hideDebugView() {
        debugView = false;
    }

    public boolean isDebugViewShown() {
        return debugView;
    }

    // Background music: the file is opened as the app's files are (widget:// paths from its widget folder).
    public void startBGMAsync(String path) {
        // This stub only checks that the file opens and reports onStarted at once, with no audio
        // played, unlike the real pusher, which plays the music.
        try (InputStream in = UZUtility.guessInputStream(path)) {
            bgmPath = path;
            bgmPaused = false;
            bgm(AlivcLivePushBGMListener::onStarted);
        } catch (IOException | RuntimeException e) {
            bgm(AlivcLivePushBGMListener::onOpenFailed);
        }
    }

    private void expectBGM() {
        if (bgmPath == null) {
            throw new IllegalStateException("no background music");
        }
    }

    public void pauseBGM() {
        expectBGM();
        bgmPaused = true;
        bgm(AlivcLivePushBGMListener::onPaused);
    }

    public void resumeBGM() {
        expectBGM();
        bgmPaused = false;
        bgm(AlivcLivePushBGMListener::onResumed);
    }

    /** Stops the music if any plays. */
    public void stopBGMAsync() {
        if (bgmPath != null) {
            bgmPath = null;
            bgm(AlivcLivePushBGMListener::onStoped);
        }
    }

    public String getBGMPath() {
        return bgmPath;
    }

    public boolean isBGMPaused() {
        return bgmPaused;
    }

    public void setBGMLoop(boolean loop) {
        bgmLoop = loop;
    }

    public boolean isBGMLoop() {
        return bgmLoop;
    }

    public void setBGMEarsBack(boolean on) {
        bgmEarsBack = on;
    }

    public boolean isBGMEarsBack() {
        return bgmEarsBack;
    }

    public void setAudioDenoise(boolean on) {
        audioDenoise = on;
    }

    public boolean isAudioDenoise() {
        return audioDenoise;
    }

    public void setBGMVolume(int volume) {
        bgmVolume = volume;
    }

    public int getBGMVolume() {
        return bgmVolume;
    }

    public void setCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public int getCaptureVolume() {
        return captureVolume;
    }

    /** Sends a message along the stream; only while pushing. */
    public void sendMessage(String msg, int repeatCount, int delayTime, boolean keyFrameOnly) {
        // repeatCount, delayTime and keyFrameOnly are ignored in this stub, which only records the
        // text, whereas the real pusher uses them to repeat and time the message in the stream.
        expect(PUSHING);
        messages.add(msg);
        network(l -> l.onSendMessage(this));
    }

    public List<String> getSentMessages() {
        return messages;
    }

    // Screen capture: init with the permission Intent on the config; the camera can be shown and mixed in.
    public Intent getScreenCapture() {
        return screenCapture;
    }

    private void expectScreenCapture() {
        if (screenCapture == null) {
            throw new IllegalStateException("not capturing the screen");
        }
    }

    public void pauseScreenCapture() {
        expectScreenCapture();
        screenCapturePaused = true;
    }

    public void resumeScreenCapture() {
        expectScreenCapture();
        screenCapturePaused = false;
    }

    public boolean isScreenCapturePaused() {
        return screenCapturePaused;
    }

    public void startCamera(SurfaceView view) {
        cameraView = view;
    }

    public void stopCamera() {
        cameraView = null;
    }

    public SurfaceView getCameraView() {
        return cameraView;
    }

    public void startCameraMix(float x, float y, float w, float h) {
        cameraMix = new int[]{(int) x, (int) y, (int) w, (int) h};
    }

    public void stopCameraMix() {
        cameraMix = null;
    }

    public int[] getCameraMix() {
        return cameraMix;
    }
}
