/*
 * String keys that screens use to put values into and read them from Android Bundles or Intent
 * extras. The sending and reading code must use the same constant. Changing a value here changes
 * the key on both sides at once, but it stops reading any Bundle that was built with the old
 * string.
 */
package com.zennenor.android.widget.resources;

public class BundleParams
{
	public static final String BUNDLE_PARAM_INITIAL_LAYOUT = "INITIAL_LAYOUT";
	public static final String BUNDLE_PARAM_INITIAL_CAMERA = "INITIAL_CAMERA";
	
	public static final String BUNDLE_PARAM_SCREEN_CAMERA_SELECTED = "SCREEN_CAMERA_SELECTED";
	
	public static final String BUNDLE_PARAM_INT = "INT";
	public static final String BUNDLE_PARAM_RESULT_FROM_VIEW = "RESULT_FROM_VIEW";
	public static final String BUNDLE_PARAM_START_TYPE = "START_TYPE";
	
	public static final String BUNDLE_PARAM_EXPORT_SETUP_PATH = "EXPORT_SETUP_PATH";
	
	/**
	 * The constant names say INFO while the key strings start with SITE_INFO. Code that looks a
	 * key up by its literal text must use the string, not the constant name.
	 */
	public static final String BUNDLE_PARAM_INFO_SITEKEY = "SITE_INFO_SITEKEY";
	public static final String BUNDLE_PARAM_INFO_TYPE = "SITE_INFO_TYPE";
	
	public static final String BUNDLE_PARAM_SCREEN_OVERLAY_ON = "SCREEN_OVERLAY_ON";
	
	/**
	 * A search timestamp travels as six separate fields rather than one value, so a reader needs
	 * all six to rebuild the time.
	 */
	public static final String BUNDLE_PARAM_SEARCH_TIME_HOUR = "SEARCH_TIME_HOUR";
	public static final String BUNDLE_PARAM_SEARCH_TIME_MINUTES = "SEARCH_TIME_MINUTES";
	public static final String BUNDLE_PARAM_SEARCH_TIME_SECONDS = "SEARCH_TIME_SECONDS";
	public static final String BUNDLE_PARAM_SEARCH_DATE_DAY = "SEARCH_DATE_DAY";
	public static final String BUNDLE_PARAM_SEARCH_DATE_MONTH = "SEARCH_DATE_MONTH";
	public static final String BUNDLE_PARAM_SEARCH_DATE_YEAR = "SEARCH_DATE_YEAR";
	public static final String BUNDLE_PARAM_SEARCH_SELECTED_CAMERA = "SEARCH_SELECTED_CAMERA";
	public static final String BUNDLE_PARAM_SEARCH_GOTO_TIME = "SEARCH_GOTO_TIME";
	public static final String BUNDLE_PARAM_SEARCH_PLAY_OR_PAUSE = "SEARCH_PLAY_OR_PAUSE";
	
	public static final String BUNDLE_PARAM_SEARCH_EVENT_RESULT_CAMERA = "SEARCH_EVENT_RESULT_CAMERA";
	public static final String BUNDLE_PARAM_SEARCH_EVENT_RESULT_INDEX = "SEARCH_EVENT_RESULT_INDEX";
	public static final String BUNDLE_PARAM_SEARCH_EVENT_INDEX = "SEARCH_EVENT_INDEX";
}
