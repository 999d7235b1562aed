/*
 * Shared constants for the widget code: broadcast action strings handled by the widget, widget and
 * bitmap limits, and small enums for widget state and watcher tasks.
 */
package com.zennenor.android.widget;

import android.graphics.Bitmap;

public class Const {
	
	// Managed receiver action listener
	public static String ACTION_WIDGET_START = "com.zennenor.android.widget.Const.ACTION_WIDGET_START";
	/**
	 * Each action string is this class's qualified name followed by the constant's own name.
	 */
	public static String ACTION_WIDGET_IMAGE_CLICK = "com.zennenor.android.widget.Const.ACTION_WIDGET_IMAGE_CLICK";
	public static String ACTION_WIDGET_TITLE_CLICK = "com.zennenor.android.widget.Const.ACTION_WIDGET_TITLE_CLICK";
	public static String ACTION_WIDGET_BOTTOM_CLICK = "com.zennenor.android.widget.Const.ACTION_WIDGET_BOTTOM_CLICK";
	public static String ACTION_WIDGET_CAMERA_NUMBER = "com.zennenor.android.widget.Const.ACTION_WIDGET_CAMERA_NUMBER";
	public static String ACTION_WIDGET_LOADED_FRAME = "com.zennenor.android.widget.Const.ACTION_WIDGET_LOADED_FRAME";
	public static String ACTION_WIDGET_ORIENTATION_CHANGED = "com.zennenor.android.widget.Const.ACTION_WIDGET_ORIENTATION_CHANGED";

	// VARIBLES FOR APP. WIDGET
	public static final int LIMIT_NUMBER_OF_WIDGETS = 6;
	/**
	 * Together these bound a frame to 512 by 256 pixels at 2 bytes per pixel in RGB_565, which is
	 * 262,144 bytes.
	 */
	public static final int LIMIT_BITMAP_WIDTH = 512;
	public static final int LIMIT_BITMAP_HEIGHT = 256;
	public static final Bitmap.Config LIMIT_BITMAP_COLOR = Bitmap.Config.RGB_565;

	// CUSTOM ENUM
	public static enum WidgetCurrentState { STATE_READY, STATE_LOADING, STATE_CANCELLING }
	/**
	 * Package-private; callCameraPopup uses TASK_GET_CAMERA_COUNT to ask the watcher for the
	 * number of cameras.
	 */
	enum TasksOfWatcher { TASK_GET_CAMERA_COUNT, TASK_GET_IMAGE_FRAME }
}
