/*
 * Stand-in for the live pusher SDK's push config: keeps what is set, for init to read. The screen
 * capture permission (the system prompt's result Intent) is one for the process, as its static
 * setter says.
 */
package com.alivc.live.pusher;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Setters store what they are given, and each getter returns that value or the field's starting
 * value. getWaterMarks returns the stored list itself, so it shows later addWaterMark calls too.
 */
public class AlivcLivePushConfig {
    private static Intent mediaProjectionPermissionResultData;
    private AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcPreviewDisplayMode previewDisplayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT;
    private AlivcLivePushCameraTypeEnum cameraType = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT;
    private AlivcPreviewOrientationEnum previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private AlivcQualityModeEnum qualityMode = AlivcQualityModeEnum.QM_RESOLUTION_FIRST;
    private AlivcFpsEnum fps = AlivcFpsEnum.FPS_20;
    private AlivcBeautyLevelEnum beautyLevel = AlivcBeautyLevelEnum.BEAUTY_Normal;
    private boolean videoOnly;
    private boolean audioOnly;
    private boolean beautyOn = true;
    private int initialVideoBitrate = 800;
    private int targetVideoBitrate = 800;
    private int minVideoBitrate = 200;
    private String networkPoorPushImage;
    private String pausePushImage;
    /** Each water mark: its path, and x, y and width as fractions of the frame. */
    private final List<Object[]> waterMarks = new ArrayList<>();

    public static void setMediaProjectionPermissionResultData(Intent data) {
        mediaProjectionPermissionResultData = data;
    }

    public Intent getMediaProjectionPermissionResultData() {
        return mediaProjectionPermissionResultData;
    }

    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    public AlivcResolutionEnum getResolution() {
        return resolution;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode mode) {
        this.previewDisplayMode = mode;
    }

    public AlivcPreviewDisplayMode getPreviewDisplayMode() {
        return previewDisplayMode;
    }

    public void setCameraType(AlivcLivePushCameraTypeEnum cameraType) {
        this.cameraType = cameraType;
    }

    public AlivcLivePushCameraTypeEnum getCameraType() {
        return cameraType;
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
        this.previewOrientation = orientation;
    }

    public AlivcPreviewOrientationEnum getPreviewOrientation() {
        return previewOrientation;
    }

    public void setQualityMode(AlivcQualityModeEnum qualityMode) {
        this.qualityMode = qualityMode;
    }

    public AlivcQualityModeEnum getQualityMode() {
        return qualityMode;
    }

    public void setFps(AlivcFpsEnum fps) {
        this.fps = fps;
    }

    public AlivcFpsEnum getFps() {
        return fps;
    }

    public void setBeautyLevel(AlivcBeautyLevelEnum beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setVideoOnly(boolean videoOnly) {
        this.videoOnly = videoOnly;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public void setBeautyOn(boolean beautyOn) {
        this.beautyOn = beautyOn;
    }

    public boolean isBeautyOn() {
        return beautyOn;
    }

    public void setInitialVideoBitrate(int bitrate) {
        this.initialVideoBitrate = bitrate;
    }

    public int getInitialVideoBitrate() {
        return initialVideoBitrate;
    }

    public void setTargetVideoBitrate(int bitrate) {
        this.targetVideoBitrate = bitrate;
    }

    public int getTargetVideoBitrate() {
        return targetVideoBitrate;
    }

    public void setMinVideoBitrate(int bitrate) {
        this.minVideoBitrate = bitrate;
    }

    public int getMinVideoBitrate() {
        return minVideoBitrate;
    }

    public void setNetworkPoorPushImage(String path) {
        this.networkPoorPushImage = path;
    }

    public void setPausePushImage(String path) {
        this.pausePushImage = path;
    }

    public void addWaterMark(String path, float x, float y, float width) {
        waterMarks.add(new Object[]{path, x, y, width});
    }

    public List<Object[]> getWaterMarks() {
        return waterMarks;
    }
}
