/*
 * Looks up hard-coded layout sizes for MintId constants and can convert them from dip to pixels.
 * Each public getter asks getValue for one of six measures. getValue switches on the ID to pick a
 * row of six numbers, and value() returns the requested column. IDs with an empty case or no case
 * at all yield 1 before any conversion. Width and height may be the Android LayoutParams constants
 * MATCH_PARENT or WRAP_CONTENT, which are negative and are passed through unconverted.
 */
package com.zennenor.android.rasmobile.activity.resource;

import android.view.ViewGroup.LayoutParams;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.util.MetricUtil;

public class MintSize {
	/**
	 * Column indexes into value()'s six size arguments, in its parameter order: width, height,
	 * then left, top, right and bottom margins.
	 */
	private static final int VALUE_WIDTH = 0;
	private static final int VALUE_HEIGHT = 1;
	private static final int VALUE_MARGIN_LEFT = 2;
	private static final int VALUE_MARGIN_TOP = 3;
	private static final int VALUE_MARGIN_RIGHT = 4;
	private static final int VALUE_MARGIN_BOTTOM = 5;
	
	/**
	 * Only non-negative widths are converted, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) come back
	 * unchanged as layout constants; the int cast then truncates any fraction toward zero.
	 */
	public static int getWidth(int id, boolean convertToPx) {
		float value = getValue(id, VALUE_WIDTH);
		if(convertToPx && value >= 0) value = MetricUtil.getPixelsFromDIP(value);
		return (int)value;
	}
	
	/**
	 * Same sign check as getWidth; e.g. SiteInfo.ID_DESCRIPTION gives 79 unconverted, while
	 * SiteListHeader.ID_BASE gives WRAP_CONTENT (-2) in either mode.
	 */
	public static int getHeight(int id, boolean convertToPx) {
		float value = getValue(id, VALUE_HEIGHT);
		if(convertToPx && value >= 0) value = MetricUtil.getPixelsFromDIP(value);
		return (int)value;
	}
	
	/**
	 * Margins are converted without a sign check, so the -3f margins of
	 * SearchToolbarControl.ID_BASE_LANDSCAPE also go through getPixelsFromDIP; unconverted, a
	 * 14.5f margin truncates to 14.
	 */
	public static int getMarginLeft(int id, boolean convertToPx) {
		float value = getValue(id, VALUE_MARGIN_LEFT);
		if(convertToPx) value = MetricUtil.getPixelsFromDIP(value);
		return (int)value;
	}
	
	public static int getMarginTop(int id, boolean convertToPx) {
		float value = getValue(id, VALUE_MARGIN_TOP);
		if(convertToPx) value = MetricUtil.getPixelsFromDIP(value);
		return (int)value;
	}
	
	public static int getMarginRight(int id, boolean convertToPx) {
		float value = getValue(id, VALUE_MARGIN_RIGHT);
		if(convertToPx) value = MetricUtil.getPixelsFromDIP(value);
		return (int)value;
	}
	
	public static int getMarginBottom(int id, boolean convertToPx) {
		float value = getValue(id, VALUE_MARGIN_BOTTOM);
		if(convertToPx) value = MetricUtil.getPixelsFromDIP(value);
		return (int)value;
	}
	
	/**
	 * Starts at 1f, so IDs with an empty case or no case at all return 1 for every measure. Case
	 * labels must be distinct compile-time constants, so the MintId values switched on here may
	 * not collide.
	 */
	private static float getValue(int id, int value_type) {
		float value = 1f;
		
		switch(id) {
			// Title-bar buttons have two sizings chosen by the theme flag, which is checked again
			// on each call; e.g. without text, TitleVideo.ID_BTN_PREV is 24 by 24 dip with a 14.5
			// dip left margin.
			case MintId.TitleVideo.ID_BTN_PREV:
				if(OemManager.Themes.isTitleBarButtonIncludingText()) value = value(value_type, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 8f, 8f, 0, 8f);
				else value = value(value_type, 24f, 24f, 14.5f, 0, 0, 0);
				break;
			
			case MintId.TitleEvent.ID_BTN_PREV:
				if(OemManager.Themes.isTitleBarButtonIncludingText()) value = value(value_type, 48f, LayoutParams.WRAP_CONTENT, 8f, 8f, 0, 8f);
				else value = value(value_type, 24f, 24f, 14.5f, 0, 0, 0);
				break;
			// Without text, next buttons are 36 by 40, with the 14.5 margin on the right where the
			// previous buttons have it on the left.
			case MintId.TitleEvent.ID_BTN_NEXT:
				if(OemManager.Themes.isTitleBarButtonIncludingText()) value = value(value_type, 48f, LayoutParams.WRAP_CONTENT, 8f, 8f, 0, 8f);
				else value = value(value_type, 36f, 40f, 0, 0, 14.5f, 0);
				break;
				
			case MintId.TitleEventQuery.ID_BTN_PREV:
				if(OemManager.Themes.isTitleBarButtonIncludingText()) value = value(value_type, 68f, LayoutParams.WRAP_CONTENT, 8f, 8f, 0, 8f);
				else value = value(value_type, 24f, 24f, 14.5f, 0, 0, 0);
				break;
			// With text, this button's side margin moves to the right (0, 8, 8, 8), the reverse of
			// ID_BTN_PREV's (8, 8, 0, 8).
			case MintId.TitleEventQuery.ID_BTN_NEXT:
				if(OemManager.Themes.isTitleBarButtonIncludingText()) value = value(value_type, 48f, LayoutParams.WRAP_CONTENT, 0, 8f, 8f, 8f);
				else value = value(value_type, 36f, 40f, 0, 0, 14.5f, 0);
				break;
				
			// Empty cases just break and keep the 1f default, so they behave the same as IDs
			// missing from the switch.
			case MintId.SiteList.ID_BASE:
				break;
			case MintId.SiteListTitle.ID_VIEW_BACKGROUND:
				break;
			case MintId.SiteListTitle.ID_BTN_EVENTS:
				break;
			case MintId.SiteListTitle.ID_BTN_SETTINGS:
				break;
			case MintId.SiteListTitle.ID_BTN_LOGO:
				break;
				
			case MintId.SiteListHeader.ID_BASE:
				value = value(value_type, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
				break;
			case MintId.SiteListHeader.ID_BASE_INNER:
				break;
			case MintId.SiteListHeader.ID_TXT_REGISTERED:
				value = value(value_type, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 12f, 0, 0, 0);
				break;
			case MintId.SiteListHeader.ID_TXT_ARRANGEMENT:
				break;
			case MintId.SiteListHeader.ID_TXT_ARRANGEMENT_N:
				break;
			case MintId.SiteListHeader.ID_TXT_ARRANGEMENT_P:
				break;
			case MintId.SiteListHeader.ID_BTN_ARRANGEMENT:
				// Fixed 120 dip width, full parent height and a 12 dip right margin;
				// getWidth(ID_BTN_ARRANGEMENT, false) returns 120.
				value = value(value_type, 120f, LayoutParams.MATCH_PARENT, 0, 0, 12f, 0);
				break;
			case MintId.SiteListHeader.ID_BTN_FAVORITE:
				value = value(value_type, 44f, 32f, 0, 0, 0, 0);
				break;
				
			case MintId.SiteListItem.ID_BASE:
				break;
				
			case MintId.SiteListItemInfo.ID_BASE:
				break;
			case MintId.SiteListItemInfo.ID_TXT_DEVICE_TYPE:
				break;
			case MintId.SiteListItemInfo.ID_TXT_DEVICE_NAME:
				value = value(value_type, 120f, LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
				break;
			case MintId.SiteListItemInfo.ID_TXT_DEVICE_DESC:
				value = value(value_type, 120f, LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
				break;
			case MintId.SiteListItemInfo.ID_TXT_ADDRESS:
				value = value(value_type, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
				break;
			case MintId.SiteListItemInfo.ID_TXT_PUSH_STATUS:
				value = value(value_type, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
				break;
			case MintId.SiteListItemInfo.ID_BTN_FAVORITE:
				value = value(value_type, 44f, 32f, 0, 0, 0, 0);
				break;
			case MintId.SiteListItemInfo.ID_COL_0:
				break;
			case MintId.SiteListItemInfo.ID_COL_1:
				break;
				
			case MintId.SiteListItemControl.ID_BASE:
				break;
				
			case MintId.SiteInfo.ID_BASE:
				break;
			case MintId.SiteInfo.ID_SPLITTER:
				break;
				
			case MintId.SiteInfo.ID_VIEW_BTNS:
				break;
			case MintId.SiteInfo.ID_BTN_SAVE:
				value = value(value_type, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
				break;
			case MintId.SiteInfo.ID_BTN_CLOSE:
				value = value(value_type, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
				break;
				
			case MintId.SiteInfo.ID_HEADER_DESCRIPTION:
				value = value(value_type, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 1f);
				break;
			case MintId.SiteInfo.ID_HEADER_REMOTE_SITE:
				value = value(value_type, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 1f);
				break;
			case MintId.SiteInfo.ID_HEADER_ACCOUNTS:
				value = value(value_type, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 1f);
				break;
			// These seven fields fall through to one shared row: full width, 79 dip high and a 1
			// dip bottom margin.
			case MintId.SiteInfo.ID_DESCRIPTION:
			case MintId.SiteInfo.ID_ADDRESS:
			case MintId.SiteInfo.ID_PORT_WATCH:
			case MintId.SiteInfo.ID_PORT_SEARCH:
			case MintId.SiteInfo.ID_PORT_AUDIO:
			case MintId.SiteInfo.ID_USER:
			case MintId.SiteInfo.ID_PASSWORD:
				value = value(value_type, LayoutParams.MATCH_PARENT, 79f, 0, 0, 0, 1f);
				break;
			// DVRNS and push share a shorter 64 dip row with the same 1 dip bottom margin.
			case MintId.SiteInfo.ID_DVRNS:
			case MintId.SiteInfo.ID_PUSH:
				value = value(value_type, LayoutParams.MATCH_PARENT, 64f, 0, 0, 0, 1f);
				break;
				
			case MintId.SiteInfoHeader.ID_BASE:
				value = value(value_type, LayoutParams.MATCH_PARENT, 24f, 0, 0, 0, 0);
				break;
			case MintId.SiteInfoHeader.ID_TXT:
				value = value(value_type, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20f, 0, 0, 0);
				break;

			case MintId.SiteInfoItemCheck.ID_BASE:
				break;
			case MintId.SiteInfoItemCheck.ID_TXT:
				break;
			case MintId.SiteInfoItemCheck.ID_CHK:
				break;
				
			case MintId.SiteInfoItemEdit.ID_BASE:
				break;
			case MintId.SiteInfoItemEdit.ID_TXT:
				break;
			case MintId.SiteInfoItemEdit.ID_EDT:
				break;
				
			case MintId.ToolbarBase.ID_BASE:
				break;
			// These toolbars span the parent width with 20 dip side margins; only the heights
			// differ, 52 for the main bars and 48 for the layout and PTZ bars.
			case MintId.WatchToolbarMain.ID_BASE:
				value = value(value_type, LayoutParams.MATCH_PARENT, 52f, 20f, 0, 20f, 0);
				break;
			case MintId.WatchToolbarLayout.ID_BASE:
				value = value(value_type, LayoutParams.MATCH_PARENT, 48f, 20f, 0, 20f, 0);
				break;
			case MintId.WatchToolbarPTZ.ID_BASE:
				value = value(value_type, LayoutParams.MATCH_PARENT, 48f, 20f, 0, 20f, 0);
				break;
			case MintId.SearchToolbarMain.ID_BASE:
				value = value(value_type, LayoutParams.MATCH_PARENT, 52f, 20f, 0, 20f, 0);
				break;
			case MintId.SearchToolbarControl.ID_BASE:
				value = value(value_type, LayoutParams.MATCH_PARENT, 72f, 28f, 0, 28f, 0);
				break;
			// The landscape control bar is 41 dip high with -3 dip side margins, which
			// getMarginLeft and getMarginRight convert even though they are negative, unlike width
			// and height.
			case MintId.SearchToolbarControl.ID_BASE_LANDSCAPE:
				value = value(value_type, LayoutParams.MATCH_PARENT, 41f, -3f, 0, -3f, 0);
				break;
			case MintId.SearchToolbar.ID_BASE:
				break;
				
			case MintId.SearchEventQueryRangeSelection.ID_BASE:
				break;
				
			case MintId.SearchEventListItem.ID_BASE:
				value = value(value_type, LayoutParams.MATCH_PARENT, 40f, 0, 0, 0, 0);
				break;
				
			case MintId.SearchCalendar.ID_BASE:
				break;
			case MintId.SearchCalendarDay.ID_BASE:
				break;
				
			case MintId.SearchTimeTable.ID_BASE:
				break;
				
			case MintId.Screen.ID_BASE:
				break;
				
			// Push is keyed by ID_WARNING_BASE, not Push.ID_BASE; both end up at the same 1f
			// default.
			case MintId.Push.ID_WARNING_BASE:
				break;
				
			case MintId.PasswordLock.ID_BASE:
				break;
			case MintId.PasswordLock.ID_LOGO:
				break;
				
			case MintId.PasswordLockSettings.ID_BASE:
				break;
				
			case MintId.Settings.ID_LINEARLAYOUT:
				break;
			case MintId.Settings.ID_SCROLLVIEW:
				break;
				
			case MintId.CameraTableHolder.ID_BASE:
				break;
		}
		
		return value;
	}
	
	/**
	 * Returns the argument selected by value_type; an unknown type would give 0, but getValue is
	 * reached only from the six getters, and each passes one of the six VALUE_ constants.
	 */
	private static float value(int value_type, float width, float height, float margin_left, float margin_top, float margin_right, float margin_bottom) {
		float value = 0;
		
		switch(value_type) {
			case VALUE_WIDTH:
				value = width;
				break;
			case VALUE_HEIGHT:
				value = height;
				break;
			case VALUE_MARGIN_LEFT:
				value = margin_left;
				break;
			case VALUE_MARGIN_TOP:
				value = margin_top;
				break;
			case VALUE_MARGIN_RIGHT:
				value = margin_right;
				break;
			case VALUE_MARGIN_BOTTOM:
				value = margin_bottom;
				break;
		}
		
		return value;
	}
}
