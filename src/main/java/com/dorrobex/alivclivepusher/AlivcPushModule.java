/*
 * Bridges the AlivcLivePusher SDK to a JavaScript web view: each jsmethod_ method reads its
 * arguments from a UZModuleContext, drives the one pusher returned by PusherManager.getPusher(),
 * and often answers through success with a small JSONObject. Camera pushing starts with
 * jsmethod_initPusher, which builds an AlivcLivePushConfig and initialises the pusher.
 * jsmethod_startPreview then inserts a SurfaceView whose surfaceCreated callback starts the
 * preview, and jsmethod_startPush sends to a URL. Screen pushing instead starts with
 * jsmethod_startScreenCapture, which asks for media-projection permission; onActivityResult then
 * hands the stored context to init, which initialises, previews and pushes in one go.
 * jsmethod_destroy and onClean stop and destroy the pusher, then remove the preview view.
 */
package com.dorrobex.alivclivepusher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.alivc.live.pusher.AlivcBeautyLevelEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushBGMListener;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AlivcPushModule extends UZModule {

    /**
     * Built fully by jsmethod_initPusher, or replaced with a fresh unconfigured object by
     * jsmethod_startScreenCapture; init and onActivityResult read it, and jsmethod_startPreview
     * refuses to run while it is still null.
     */
    private AlivcLivePushConfig mAlivcLivePushConfig;
    /**
     * Preview view currently inserted in the window; it is replaced on each jsmethod_startPreview
     * and removed by jsmethod_destroy and onClean.
     */
    private SurfaceView mPreview;
    private boolean videoOnly = false;
    /**
     * Both flags outlive a single call because the module instance persists; audioOnly later makes
     * jsmethod_startPreview insert a 1x1 view instead of the requested rectangle.
     */
    private boolean audioOnly = false;

    /**
     * Last zoom that jsmethod_setZoom accepted as not above the pusher's maximum; starts at 0 and
     * is what jsmethod_getCurrentZoom reports, without asking the pusher.
     */
    private int currentZoom;

    public AlivcPushModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_initPusher(UZModuleContext moduleContext) {
        // A new config per call, so nothing from an earlier initPusher or screen-capture config
        // carries over except the two flag fields of this class.
        mAlivcLivePushConfig = new AlivcLivePushConfig();

        // Matched case-insensitively against seven names, so "720p" selects RESOLUTION_720P; a
        // name that matches none leaves whatever resolution the new config already holds.
        String resolution = moduleContext.optString("resolution", "540P");
        if ("180P".equalsIgnoreCase(resolution)) {
            mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_180P);
        }
        if ("240P".equalsIgnoreCase(resolution)) {
            mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_240P);
        }
        if ("360P".equalsIgnoreCase(resolution)) {
            mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_360P);
        }
        if ("480P".equalsIgnoreCase(resolution)) {
            mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_480P);
        }
        if ("540P".equalsIgnoreCase(resolution)) {
            mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
        }
        if ("720P".equalsIgnoreCase(resolution)) {
            mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_720P);
        }
        if ("1080P".equalsIgnoreCase(resolution)) {
            mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_1080P);
        }


        //设置预览模式
        mAlivcLivePushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL);

        // Only the exact lowercase "back" picks the rear camera; "Back", an empty string or any
        // other value falls to the front camera.
        String cameraType = moduleContext.optString("cameraType", "front");
        if ("back".equals(cameraType)) {
            mAlivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);//后置
        } else {
            mAlivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);//前置
        }

        // The flags change only when the key is present and not null, so an omitted key keeps the
        // value from an earlier call; for example audioOnly set true once stays true for later
        // previews until a call passes it again.
        if (!moduleContext.isNull("videoOnly")) {
            videoOnly = moduleContext.optBoolean("videoOnly", false);
            mAlivcLivePushConfig.setVideoOnly(videoOnly);
        }

        if (!moduleContext.isNull("audioOnly")) {
            audioOnly = moduleContext.optBoolean("audioOnly", false);
            mAlivcLivePushConfig.setAudioOnly(audioOnly);
        }

        // The three bitrates default to 800, 800 and 400 and go to the config as given, with no
        // check here that minimum, initial and target are in order.
        int initialVideoBitrate  = moduleContext.optInt("initialVideoBitrate", 800);
        mAlivcLivePushConfig.setInitialVideoBitrate(initialVideoBitrate);//初始码率

        int targetVideoBitrate = moduleContext.optInt("targetVideoBitrate", 800);
        mAlivcLivePushConfig.setTargetVideoBitrate(targetVideoBitrate);//目标

        int minVideoBitrate = moduleContext.optInt("minVideoBitrate", 400);
        mAlivcLivePushConfig.setMinVideoBitrate(minVideoBitrate);//最低

        boolean beautyEnable = moduleContext.optBoolean("beautyEnable", false);
        mAlivcLivePushConfig.setBeautyOn(beautyEnable);//美度开关

        // The level is fixed to professional regardless of input; only the on/off switch comes
        // from the caller.
        mAlivcLivePushConfig.setBeautyLevel(AlivcBeautyLevelEnum.BEAUTY_Professional);//美度级别

        // Compared case-insensitively; an unrecognised orientation leaves the config's existing
        // orientation in place.
        String previewOrientation = moduleContext.optString("previewOrientation", "PORTRAIT");
        if ("PORTRAIT".equalsIgnoreCase(previewOrientation)) {
            mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);//预览方向
        }
        if ("LANDSCAPE_HOME_RIGHT".equalsIgnoreCase(previewOrientation)) {
            mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);//预览方向
        }
        if ("LANDSCAPE_HOME_LEFT".equalsIgnoreCase(previewOrientation)) {
            mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT);//预览方向
        }

        // Unlike resolution this switch is case-sensitive, so "fluencyfirst" matches no case and
        // leaves the config's own quality mode.
        String qualityMode = moduleContext.optString("qualityMode", "ResolutionFirst");
        switch (qualityMode) {
            case "ResolutionFirst":
                mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);
                break;
            case "FluencyFirst":
                mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_FLUENCY_FIRST);
                break;
            case "Custom":
                mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_CUSTOM);
                break;
        }

        // The requested rate is rounded up to the next supported step: 18 gives FPS_20, 11 gives
        // FPS_12, 26 or more gives FPS_30, and 8, 0 or a negative value gives FPS_8.
        int fps = moduleContext.optInt("fps", 20);
        if (fps <= 8) {
            mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_8);
        }else if( fps > 8 && fps <= 10){
            mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_10);
        }else if( fps > 10 && fps <= 12){
            mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_12);
        }else if( fps > 12 && fps <= 15){
            mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_15);
        }else if( fps > 15 && fps <= 20){
            mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_20);
        }else if( fps > 20 && fps <= 25){
            mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_25);
        }else if( fps > 25){
            mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_30);
        }

        // Only the image path comes from the waterMarkImage object; its position and width are
        // read from the top level of the call's arguments, defaulting to 0.1, 0.1 and 0.3.
        JSONObject object = moduleContext.optJSONObject("waterMarkImage");
        if (object != null) {
            String watermarkPath = moduleContext.makeRealPath(object.optString("path"));
            Log.i("debug", "watermarlPath : " + watermarkPath);
            double coordX = moduleContext.optDouble("coordX", 0.1f);
            double coordY = moduleContext.optDouble("coordY", 0.1f);
            double width = moduleContext.optDouble("width", 0.3f);
            mAlivcLivePushConfig.addWaterMark(watermarkPath, (float) coordX, (float) coordY,(float) width);
        }


        // Nothing here is caught, so if init throws, the caller never receives the status true
        // answer below.
        PusherManager.getPusher().init(context(), mAlivcLivePushConfig);
        callback(moduleContext, true);
    }

    /**
     * Answers with a single status field; a JSONException is only printed, in which case the
     * caller gets no answer.
     */
    public void callback(UZModuleContext moduleContext, boolean status) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            moduleContext.success(object, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Screen-capture start, reached only from onActivityResult with the context saved by
     * jsmethod_startScreenCapture; it works on the otherwise unconfigured config created there.
     */
    public void init(UZModuleContext moduleContext) {
        String networkPoorPushImage = moduleContext.optString("networkPoorImage");
        // Both image paths are turned into real file paths before being handed to the config,
        // which must happen before init below reads the config.
        String background = moduleContext.makeRealPath(networkPoorPushImage);

        String pauseImage = moduleContext.optString("pausePushImage");
        String asset = moduleContext.makeRealPath(pauseImage);

        mAlivcLivePushConfig.setNetworkPoorPushImage(background);
        mAlivcLivePushConfig.setPausePushImage(asset);

        // Order matters: init with the finished config, start the preview with a null view because
        // screen capture needs no surface, then push to the URL, then set capture volume to 100.
        PusherManager.getPusher().init(context(), mAlivcLivePushConfig);
        PusherManager.getPusher().startPreview(null);

        PusherManager.getPusher().startPush(moduleContext.optString("url"));

        PusherManager.getPusher().setCaptureVolume(100);

        // The answer is sent once these calls return without throwing; it does not wait for the
        // stream to connect.
        callback(moduleContext, true, "capture screen success");
    }

    /**
     * Same as the two-argument callback but adds a msg text field next to status.
     */
    public void callback(UZModuleContext moduleContext, boolean status, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.put("msg", msg);
            moduleContext.success(object, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_startPreview(UZModuleContext moduleContext) {
        // Needs jsmethod_initPusher or jsmethod_startScreenCapture to have created the config
        // first; otherwise the caller gets status false and nothing is inserted.
        if(mAlivcLivePushConfig == null){
            callback(moduleContext,false);
            return;
        }
        // Without rect the view sits at 0,0 with size 300x600; with rect, missing x or y come from
        // optInt's own fallback while missing w and h keep 300 and 600.
        JSONObject rect = moduleContext.optJSONObject("rect");
        int x = 0;
        int y = 0;
        int w = 300;
        int h = 600;
        if (rect != null) {
            x = rect.optInt("x");
            y = rect.optInt("y");
            w = rect.optInt("w", 300);
            h = rect.optInt("h", 600);
        }
        // fixedOn and fixed are handed straight to insertViewToCurWindow to choose where and how
        // the view is attached.
        String fixedOn = moduleContext.optString("fixedOn");
        boolean fixed = moduleContext.optBoolean("fixed");
        // A view of an earlier preview leaves the window before its place is taken.
        if (mPreview != null) {
            removeViewFromCurWindow(mPreview);
        }
        mPreview = new SurfaceView(context());
        // The pusher preview can only start once the surface exists, so it begins asynchronously
        // after the status true answer below has already been sent; an exception there is printed,
        // not reported to the caller.
        mPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    PusherManager.getPusher().startPreview(mPreview);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // In audio-only mode a 1x1 view at the origin is still inserted, so a surface is created
        // and the preview callback still fires while nothing visible is shown.
        if(audioOnly){
            RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(1, 1);
            rlLayoutParams.topMargin = 0;
            rlLayoutParams.leftMargin = 0;
            insertViewToCurWindow(mPreview, rlLayoutParams, fixedOn, fixed);
        }else {
            RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(w, h);
            rlLayoutParams.topMargin = y;
            rlLayoutParams.leftMargin = x;
            insertViewToCurWindow(mPreview, rlLayoutParams, fixedOn, fixed);
        }

        callback(moduleContext, true);

    }

    /**
     * Stops the pusher preview but leaves mPreview in the window and sends no answer.
     */
    public void jsmethod_stopPreview(UZModuleContext moduleContext) {
        PusherManager.getPusher().stopPreview();
    }

    public void jsmethod_startPush(UZModuleContext moduleContext) {

        // Replaced on each call; both kinds of error are only logged, so JavaScript learns of them
        // only indirectly, through events from jsmethod_addEventListener.
        PusherManager.getPusher().setLivePushErrorListener(new AlivcLivePushErrorListener() {
            @Override
            public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
                Log.i("debug", error.getMsg());

            }

            @Override
            public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
                Log.i("debug", error.getMsg());
            }
        });

        String url = moduleContext.optString("url");
        // Status true means startPush returned without throwing, and any exception gives status
        // false; whether the stream actually started is reported by the pushStarted event.
        try {
            PusherManager.getPusher().startPush(url);
            JSONObject object = new JSONObject();
            object.put("status", true);
            moduleContext.success(object, false);
        } catch (Exception e) {
            JSONObject object = new JSONObject();
            try {
                object.put("status", false);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            moduleContext.success(object, false);
        }
    }

    public void jsmethod_stopPush(UZModuleContext moduleContext) {
        // Like the other plain controls below, this forwards one call to the pusher and sends no
        // answer.
        PusherManager.getPusher().stopPush();
    }

    public void jsmethod_pause(UZModuleContext moduleContext) {
        PusherManager.getPusher().pause();
    }

    public void jsmethod_resume(UZModuleContext moduleContext) {
        PusherManager.getPusher().resume();
    }

    public void jsmethod_restartPush(UZModuleContext moduleContext) {
        PusherManager.getPusher().restartPush();
    }

    public void jsmethod_reconnectPush(UZModuleContext moduleContext) {
        PusherManager.getPusher().reconnectPushAsync(null);
    }

    /**
     * The three stops run only while pushing and share one try block, so an exception in stopPush
     * skips stopPreview and stopBGMAsync; the error is printed and logged.
     */
    public void jsmethod_destroy(UZModuleContext moduleContext) {
        try {
            if(PusherManager.getPusher().isPushing()) {
                PusherManager.getPusher().stopPush();
                PusherManager.getPusher().stopPreview();
                PusherManager.getPusher().stopBGMAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("debug",e.getMessage());
        }
        // Destroy and PusherManager.setNull run in every case, after the stops, and only then is
        // mPreview removed; the view from jsmethod_startCamera is left to jsmethod_stopCamera.
        PusherManager.getPusher().destroy();
        PusherManager.setNull();
        removeViewFromCurWindow(mPreview);
        mPreview = null;
    }

    public void jsmethod_setMute(UZModuleContext moduleContext) {
        boolean isMute = moduleContext.optBoolean("isMute");
        PusherManager.getPusher().setMute(isMute);
    }

    public void jsmethod_switchCamera(UZModuleContext moduleContext) {
        PusherManager.getPusher().switchCamera();
    }

    public void jsmethod_setFlash(UZModuleContext moduleContext) {
        boolean isFlash = moduleContext.optBoolean("isFlash");
        PusherManager.getPusher().setFlash(isFlash);
    }

    public void jsmethod_setPreviewMirror(UZModuleContext moduleContext) {
        boolean isMirror = moduleContext.optBoolean("isMirror");
        PusherManager.getPusher().setPreviewMirror(isMirror);
    }

    public void jsmethod_setPushMirror(UZModuleContext moduleContext) {
        boolean isMirror = moduleContext.optBoolean("isMirror");
        PusherManager.getPusher().setPushMirror(isMirror);
    }

    public void jsmethod_setBeautyOn(UZModuleContext moduleContext) {
        boolean beautyOn = moduleContext.optBoolean("isBeautyOn");
        PusherManager.getPusher().setBeautyOn(beautyOn);
    }

    /**
     * All seven values are sent on every call, each defaulting to 50, so a value left out of the
     * arguments resets to 50 rather than keeping its earlier setting.
     */
    public void jsmethod_setBeautyValues(UZModuleContext moduleContext) {

        int beautyWhite = moduleContext.optInt("beautyWhite", 50);
        int beautyBuffing = moduleContext.optInt("beautyBuffing", 50);
        int beautyRuddy = moduleContext.optInt("beautyRuddy", 50);
        int beautyCheekPink = moduleContext.optInt("beautyCheekPink", 50);
        int beautyThinFace = moduleContext.optInt("beautyThinFace", 50);
        int beautyShortenFace = moduleContext.optInt("beautyShortenFace", 50);
        int beautyBigEye = moduleContext.optInt("beautyBigEye", 50);
        PusherManager.getPusher().setBeautyWhite(beautyWhite);
        PusherManager.getPusher().setBeautyBuffing(beautyBuffing);
        PusherManager.getPusher().setBeautyRuddy(beautyRuddy);
        PusherManager.getPusher().setBeautyCheekPink(beautyCheekPink);
        PusherManager.getPusher().setBeautyThinFace(beautyThinFace);
        PusherManager.getPusher().setBeautyShortenFace(beautyShortenFace);
        PusherManager.getPusher().setBeautyBigEye(beautyBigEye);
    }

    public void jsmethod_setAutoFocus(UZModuleContext moduleContext) {
        boolean isAutoFocus = moduleContext.optBoolean("isAutoFocus");
        PusherManager.getPusher().setAutoFocus(isAutoFocus);
    }

    public void jsmethod_focusCameraAtAdjustedPoint(UZModuleContext moduleContext) {
        int x = moduleContext.optInt("x");
        int y = moduleContext.optInt("y");
        // The coordinates are passed through as given, with false as the third argument.
        PusherManager.getPusher().focusCameraAtAdjustedPoint(x,y, false);
    }

    /**
     * currentZoom follows only values not above getMaxZoom, yet the pusher receives every value;
     * with a maximum of 10, a request of 15 reaches setZoom while currentZoom keeps its previous
     * value.
     */
    public void jsmethod_setZoom(UZModuleContext moduleContext) {
        int zoom = moduleContext.optInt("zoom");
        if (zoom <= PusherManager.getPusher().getMaxZoom()) {
            currentZoom = zoom;
        }
        PusherManager.getPusher().setZoom(zoom);
    }

    /**
     * An IllegalStateException from the pusher is printed and the caller receives no answer.
     */
    public void jsmethod_getMaxZoom(UZModuleContext moduleContext) {
        JSONObject object = new JSONObject();
        try {
            object.put("maxZoom",PusherManager.getPusher().getMaxZoom());
            moduleContext.success(object,false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the cached field, so it reflects the last accepted setZoom request rather than the
     * camera's live zoom.
     */
    public void jsmethod_getCurrentZoom(UZModuleContext moduleContext) {
        JSONObject object = new JSONObject();
        try {
            object.put("currentZoom",currentZoom);
            moduleContext.success(object,false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like getMaxZoom, an IllegalStateException here leaves the caller unanswered.
     */
    public void jsmethod_isPushing(UZModuleContext moduleContext) {
        JSONObject object = new JSONObject();
        try {
            object.put("isPushing",PusherManager.getPusher().isPushing());
            moduleContext.success(object,false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_getPushUrl(UZModuleContext moduleContext) {
        JSONObject object = new JSONObject();
        try {
            object.put("pushUrl",PusherManager.getPusher().getPushUrl());
            moduleContext.success(object,false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the pusher's info and network listeners; every event answers the same uzContext
     * again with an eventType field, each time through success with false, so one JavaScript
     * callback receives a stream of events.
     */
    public void jsmethod_addEventListener(final UZModuleContext uzContext) {

        PusherManager.getPusher().setLivePushInfoListener(new AlivcLivePushInfoListener() {
            @Override
            public void onPreviewStarted(AlivcLivePusher pusher) {
                // Event names copy the SDK callback spelling, such as pushPauesed and
                // previewStoped, so JavaScript must match those exact strings.
                callback(uzContext,"previewStarted");
            }

            @Override
            public void onPreviewStoped(AlivcLivePusher pusher) {
                callback(uzContext,"previewStoped");
            }

            @Override
            public void onPushStarted(AlivcLivePusher pusher) {
                callback(uzContext,"pushStarted");
            }

            @Override
            public void onPushPauesed(AlivcLivePusher pusher) {
                callback(uzContext,"pushPauesed");
            }

            @Override
            public void onPushResumed(AlivcLivePusher pusher) {
                callback(uzContext,"pushResumed");
            }

            @Override
            public void onPushStoped(AlivcLivePusher pusher) {
                callback(uzContext,"pushStoped");
            }

            @Override
            public void onPushRestarted(AlivcLivePusher pusher) {
                callback(uzContext,"pushRestarted");
            }

            @Override
            public void onFirstFramePreviewed(AlivcLivePusher pusher) {
                callback(uzContext,"firstFramePreviewed");
            }

            // Frame counts, bitrates and rates carried by these three callbacks are dropped; only
            // the event name reaches JavaScript.
            @Override
            public void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft) {
                callback(uzContext,"dropFrame");
            }

            @Override
            public void onAdjustBitRate(AlivcLivePusher pusher, int curBr, int targetBr) {
                callback(uzContext,"adjustBitRate");
            }

            @Override
            public void onAdjustFps(AlivcLivePusher pusher, int fps, int audioFps) {
                callback(uzContext,"adjustFps");
            }

            // Statistics and first-frame-pushed events produce no answer at all.
            @Override
            public void onPushStatistics(AlivcLivePusher pusher, AlivcLivePushStatsInfo statsInfo) {

            }

            @Override
            public void onFirstAVFramePushed(AlivcLivePusher pusher) {

            }
        });

        PusherManager.getPusher().setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
            @Override
            public void onNetworkPoor(AlivcLivePusher pusher) {
                callback(uzContext,"networkPoor");
            }

            @Override
            public void onNetworkRecovery(AlivcLivePusher pusher) {
                callback(uzContext,"networkRecovery");
            }

            @Override
            public void onReconnectStart(AlivcLivePusher pusher) {
                callback(uzContext,"reconnectStart");
            }

            @Override
            public void onReconnectFail(AlivcLivePusher pusher) {
                callback(uzContext,"reconnectFail");
            }

            @Override
            public void onReconnectSucceed(AlivcLivePusher pusher) {
                callback(uzContext,"reconnectSucceed");
            }

            @Override
            public void onConnectFail(AlivcLivePusher pusher) {
                callback(uzContext,"connectFail");
            }

            @Override
            public void onSendDataTimeout(AlivcLivePusher pusher) {
                callback(uzContext,"sendDataTimeout");
            }

            // Returns null to the SDK and sends nothing to JavaScript.
            @Override
            public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
                return null;
            }

            // These three network events are received but send nothing to JavaScript.
            @Override
            public void onSendMessage(AlivcLivePusher pusher) {

            }

            @Override
            public void onConnectionLost(AlivcLivePusher pusher) {

            }

            @Override
            public void onPacketsLost(AlivcLivePusher pusher) {

            }
        });
    }

    /**
     * Builds the single-field eventType answer used by every forwarded event; a JSONException is
     * only printed.
     */
    public void callback(UZModuleContext moduleContext, String eventType) {
        JSONObject object = new JSONObject();
        try {
            object.put("eventType",eventType);
            moduleContext.success(object,false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_startBGMWithMusicPathAsync(final UZModuleContext moduleContext) {
        // The BGM listener only writes to the log, so playback state never reaches JavaScript and
        // the caller receives no answer from this method.
        PusherManager.getPusher().setLivePushBGMListener(new AlivcLivePushBGMListener() {
            @Override
            public void onStarted() {
                Log.i("BGM","started");
            }

            @Override
            public void onStoped() {
                Log.i("BGM","stoped");
            }

            @Override
            public void onPaused() {
                Log.i("BGM","paused");
            }

            @Override
            public void onResumed() {
                Log.i("BGM","resumed");
            }

            @Override
            public void onProgress(long progress, long duration) {
            }

            @Override
            public void onCompleted() {
                Log.i("BGM","completed");
            }

            @Override
            public void onDownloadTimeout() {
                Log.i("BGM","downloadTimeout");
            }

            @Override
            public void onOpenFailed() {
                Log.i("BGM","onOpenFailed");
            }
        });

        try {
            String moduleContextPath = moduleContext.optString("path");
            // The script path is turned into a real file path before logging and before starting
            // playback asynchronously; argument and state exceptions are printed.
            String path = moduleContext.makeRealPath(moduleContextPath);
            Log.i("BGM",path);
            PusherManager.getPusher().startBGMAsync(path);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the following BGM and volume methods forward one value unchanged, print
     * IllegalArgumentException or IllegalStateException, and send no answer.
     */
    public void jsmethod_stopBGMAsync(UZModuleContext moduleContext) {
        try {
            PusherManager.getPusher().stopBGMAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    public void jsmethod_pauseBGM(UZModuleContext moduleContext) {
        try {
            PusherManager.getPusher().pauseBGM();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
    public void jsmethod_resumeBGM(UZModuleContext moduleContext) {
        try {
            PusherManager.getPusher().resumeBGM();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    public void jsmethod_setBGMLoop(UZModuleContext moduleContext) {

        try {
            boolean isLoop = moduleContext.optBoolean("isLoop");
            PusherManager.getPusher().setBGMLoop(isLoop);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    public void jsmethod_setBGMEarsBack(UZModuleContext moduleContext) {
        try {
            boolean isOpen = moduleContext.optBoolean("isOpen");
            PusherManager.getPusher().setBGMEarsBack(isOpen);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    public void jsmethod_setAudioDenoise(UZModuleContext moduleContext) {
        try {
            boolean isOpen = moduleContext.optBoolean("isOpen");
            PusherManager.getPusher().setAudioDenoise(isOpen);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    public void jsmethod_setBGMVolume(UZModuleContext moduleContext) {
        try {
            // The volume is passed through unchecked, so any range rule is left to the pusher.
            int volume = moduleContext.optInt("volume");
            PusherManager.getPusher().setBGMVolume(volume);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    public void jsmethod_setCaptureVolume(UZModuleContext moduleContext) {
        try {
            int volume = moduleContext.optInt("volume");
            PusherManager.getPusher().setCaptureVolume(volume);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The host calls this when cleaning up the module; it repeats jsmethod_destroy's teardown in
     * the same order, but only prints a failure instead of also logging it.
     */
    @Override
    protected void onClean() {
        try {
            if (PusherManager.getPusher().isPushing()) {
                PusherManager.getPusher().stopPush();
                PusherManager.getPusher().stopPreview();
                PusherManager.getPusher().stopBGMAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PusherManager.getPusher().destroy();
        PusherManager.setNull();
        removeViewFromCurWindow(mPreview);
        mPreview = null;
    }

    /**
     * 返回是否支持自动聚焦
     */
    public void jsmethod_isCameraSupportAutoFocus (final UZModuleContext moduleContext) {
        // Answers with an isSupport field; the flash check below works the same way.
        boolean cameraSupportAutoFocus = PusherManager.getPusher().isCameraSupportAutoFocus();
        JSONObject object = new JSONObject();
        try {
            object.put("isSupport",cameraSupportAutoFocus);
            moduleContext.success(object,false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_isCameraSupportFlash (final UZModuleContext moduleContext) {
        boolean cameraSupportFlash = PusherManager.getPusher().isCameraSupportFlash();
        JSONObject object = new JSONObject();
        try {
            object.put("isSupport",cameraSupportFlash);
            moduleContext.success(object,false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_sendMessage(final UZModuleContext moduleContext) {
        String msg = moduleContext.optString("msg");
        int repeatCount = moduleContext.optInt("repeatCount");
        int delayTime = moduleContext.optInt("delayTime");
        // The flag key is spelled KeyFrameOnly with a capital K, unlike the other camelCase keys,
        // so callers must use that exact spelling.
        boolean keyFrameOnly = moduleContext.optBoolean("KeyFrameOnly");

        PusherManager.getPusher().sendMessage(msg,repeatCount,delayTime,keyFrameOnly);

        // Status true is sent once sendMessage returns, regardless of whether the message is
        // delivered later.
        callback(moduleContext,true);

    }

    /**
     * Converts the SDK state to a number for JavaScript: IDLE 0 through PUSHING 5, then PAUSED 8,
     * RESUMING 9, RESTARTING 10 and ERROR 11; so a paused pusher reports 8.
     */
    public void jsmethod_getLiveStatus(UZModuleContext moduleContext) {
        AlivcLivePushStats currentStatus = PusherManager.getPusher().getCurrentStatus();
        switch (currentStatus) {
            case IDLE:
                callbackForLiveStatus(moduleContext,0);
                break;
            case INIT:
                callbackForLiveStatus(moduleContext,1);
                break;
            case PREVIEWED:
                callbackForLiveStatus(moduleContext,2);
                break;
            case PREVIEING:
                callbackForLiveStatus(moduleContext,3);
                break;
            case PUSHED:
                callbackForLiveStatus(moduleContext,4);
                break;
            case PUSHING:
                callbackForLiveStatus(moduleContext,5);
                break;
            case PAUSED:
                callbackForLiveStatus(moduleContext,8);
                break;
            case RESUMING:
                callbackForLiveStatus(moduleContext,9);
                break;
            case RESTARTING:
                callbackForLiveStatus(moduleContext,10);
                break;
            case ERROR:
                callbackForLiveStatus(moduleContext,11);
                break;
            // Any state outside the listed cases sends no answer.
            default:
                break;
        }
    }

    /**
     * Wraps the numeric state in a livePushStatus field; a JSONException is only printed.
     */
    public void callbackForLiveStatus(UZModuleContext moduleContext,int livePushStatus) {
        JSONObject object = new JSONObject();
        try {
            object.put("livePushStatus",livePushStatus);
            moduleContext.success(object,false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_setpreviewDisplayMode(final UZModuleContext moduleContext) {
        AlivcPreviewDisplayMode displayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL;
        // 0 is scale-fill, 1 aspect-fit and 2 aspect-fill; any other number keeps the scale-fill
        // chosen above. No answer is sent.
        int displayModel = moduleContext.optInt("displayModel");
        switch (displayModel) {
            case 0:
                displayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL;
                break;
            case 1:
                displayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT;
                break;
            case 2:
                displayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL;
                break;
        }
        PusherManager.getPusher().setPreviewMode(displayMode);
    }

    /**
     * Holds the caller's context across the permission screen so onActivityResult can pass it to
     * init, which answers it.
     */
    private UZModuleContext mScreenCaptureCb;
    public void jsmethod_startScreenCapture(UZModuleContext moduleContext) {
        // Media projection needs Lollipop or later; older systems get status false with an
        // explanatory msg.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            callback(moduleContext,false, "system version is low");
            return;
        }
        mScreenCaptureCb = moduleContext;
        // Replacing the config here discards any settings from jsmethod_initPusher, so screen
        // capture uses a fresh config plus the two images set in init.
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context()
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The result comes back through onActivityResult, matched by request_code; the caller gets
        // no answer until then.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(),request_code);
    }

    /**
     * A second camera view, separate from mPreview, owned by jsmethod_startCamera and
     * jsmethod_stopCamera.
     */
    private SurfaceView surfaceView;
    public void jsmethod_startCamera(UZModuleContext moduleContext) {

        // Only one camera view at a time: a repeated call returns silently without any answer
        // while a view exists.
        if(surfaceView != null){
            return;
        }

        // Defaults are 0,0 and 200x200, and fixed defaults to true here, unlike
        // jsmethod_startPreview where no default is given.
        JSONObject rect = moduleContext.optJSONObject("rect");
        int x = 0;
        int y = 0;
        int w = 200;
        int h = 200;
        if (rect != null) {
            x = rect.optInt("x");
            y = rect.optInt("y");
            w = rect.optInt("w", 200);
            h = rect.optInt("h", 200);
        }
        String fixedOn = moduleContext.optString("fixedOn");
        boolean fixed = moduleContext.optBoolean("fixed", true);

        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(w, h);
        rlLayoutParams.leftMargin = x;
        rlLayoutParams.topMargin = y;
        surfaceView = new SurfaceView(context());
        surfaceView.setLayoutParams(rlLayoutParams);
        // The pusher camera starts only once the surface exists, after the view is inserted below.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                PusherManager.getPusher().startCamera(surfaceView);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });


        insertViewToCurWindow(surfaceView, rlLayoutParams, fixedOn, fixed);

    }

    /**
     * Stops the camera, removes the view and clears the field, which lets jsmethod_startCamera run
     * again; no answer is sent.
     */
    public void jsmethod_stopCamera(UZModuleContext moduleContext) {
        PusherManager.getPusher().stopCamera();
        removeViewFromCurWindow(surfaceView);
        surfaceView = null;

    }
    public void jsmethod_startCameraMix(UZModuleContext moduleContext) {

        // Without rect the mix region is 0,0 with size 200x200; with rect, w and h are read
        // without that 200 fallback, so omitting them inside rect does not give 200.
        JSONObject rect = moduleContext.optJSONObject("rect");
        int x = 0;
        int y = 0;
        int w = 200;
        int h = 200;
        if (rect != null) {
            x = rect.optInt("x");
            y = rect.optInt("y");
            w = rect.optInt("w");
            h = rect.optInt("h");
        }

        // The region is passed to the pusher as given, and status true is answered once the call
        // returns.
        PusherManager.getPusher().startCameraMix(x, y, w, h);
        callback(moduleContext, true);
    }
    public void jsmethod_stopCameraMix(UZModuleContext moduleContext) {
        PusherManager.getPusher().stopCameraMix();
        callback(moduleContext, true);
    }

    /**
     * Pause and resume forward to the pusher and answer status true once the call returns.
     */
    public void jsmethod_pauseScreenCapture(UZModuleContext moduleContext) {
        PusherManager.getPusher().pauseScreenCapture();
        callback(moduleContext, true);
    }
    public void jsmethod_resumeScreenCapture(UZModuleContext moduleContext) {
        PusherManager.getPusher().resumeScreenCapture();
        callback(moduleContext, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handler runs first for every result, before this module filters on its
        // own request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (requestCode == request_code) {
            // A refused or cancelled permission returns here, so the context saved by
            // jsmethod_startScreenCapture is never answered.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data != null) {
                // The permission intent is stored through a static setter, then read back through
                // the config before init is allowed to start the screen push.
                AlivcLivePushConfig.setMediaProjectionPermissionResultData(data);
                if(mAlivcLivePushConfig.getMediaProjectionPermissionResultData() != null){
                    init(mScreenCaptureCb);
                }
            }
        }
    }

    /**
     * Static, so every instance uses the same code to pair startActivityForResult with
     * onActivityResult.
     */
    private static int request_code = 1;

    public void setBackCamera() {
    }
    public void setFrontCamera() {
    }

    /**
     * Hiding and showing the debug view forward to the pusher without any answer.
     */
    public void jsmethod_hideDebugView(UZModuleContext moduleContext) {
        PusherManager.getPusher().hideDebugView();
    }

    public void jsmethod_showDebugView(UZModuleContext moduleContext) {
        PusherManager.getPusher().showDebugView();
    }

}
