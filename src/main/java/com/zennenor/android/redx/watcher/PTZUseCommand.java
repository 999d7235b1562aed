/*
 * Distinct integer codes from 10 through 20 for zoom, focus and iris actions, moving to a preset,
 * one-push focus, and stopping zoom, focus or iris.
 */
package com.zennenor.android.redx.watcher;

public class PTZUseCommand {

    public static final int PTZ_ZOOM_OUT = 10;
    public static final int PTZ_ZOOM_IN = 11;

    public static final int PTZ_FOCUS_NEAR = 12;
    public static final int PTZ_FOCUS_FAR = 13;
    
    public static final int PTZ_IRIS_CLOSE = 14;
    public static final int PTZ_IRIS_OPEN = 15;
    public static final int PTZ_PRESET_MOVE = 16;

    public static final int PTZ_STOP_ZOOM = 17;
    public static final int PTZ_STOP_FOCUS = 18;
    public static final int PTZ_STOP_IRIS = 19;
    public static final int PTZ_FOCUS_ONEPUSH = 20;
}
