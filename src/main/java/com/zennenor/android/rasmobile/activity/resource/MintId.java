/*
 * Defines integer identifiers for screen elements, grouped into nested classes whose IDs are
 * offsets from a per-screen ID_BASE, which is itself an offset from one shared root value. All
 * values are compile-time constants, which lets MintSize use them as switch case labels when it
 * looks up sizes and margins. A switch rejects duplicate labels, so any two constants that
 * MintSize switches on must stay distinct. Each block's offsets therefore have to stay below the
 * gap to the next block's base. Declaration order does not always match numeric order, so a new ID
 * must be checked against all values already used in its block, not just the line above it.
 */
package com.zennenor.android.rasmobile.activity.resource;

public class MintId {
	/**
	 * Root of every ID in this file; each nested ID_BASE adds a block offset to it, e.g.
	 * Title.ID_BASE is 11210000 + 100 = 11210100.
	 */
	private static final int MINT_ID = 11210000;
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public class CameraTableHolder {
		/**
		 * Highest block, 11220000; it holds only its base, which MintSize leaves at the default
		 * sizes.
		 */
		public static final int ID_BASE				= MINT_ID + 10000;
	}
	
	public class Settings {
		/**
		 * Block 11218000; offsets here run up to 114, which stays well under the 2000 gap up to
		 * CameraTableHolder.ID_BASE.
		 */
		public static final int ID_BASE				= MINT_ID + 8000;
		
		/**
		 * Most later IDs come in groups of ten, a separator at x1 followed by its items from x2
		 * onward, e.g. the DVRNS group uses 31 to 33.
		 */
		public static final int ID_SCROLLVIEW		= ID_BASE + 11;
		public static final int ID_LINEARLAYOUT		= ID_BASE + 12;

		public static final int ID_HOW_TO_USE_SEPARATOR	= ID_BASE + 21;
		public static final int ID_HOW_TO_USE		= ID_BASE + 22;

		public static final int ID_DVRNS_SEPARATOR	= ID_BASE + 31;
		public static final int ID_DVRNS_ADDRESS	= ID_BASE + 32;
		public static final int ID_DVRNS_PORT		= ID_BASE + 33;
		
		public static final int ID_PUSH_SERVER_SEPARATOR	= ID_BASE + 41;
		public static final int ID_PUSH_SERVER_ADDRESS		= ID_BASE + 42;
		
		/**
		 * The push group uses 61 to 63 while the view group declared below uses 51 and 52, so
		 * numeric order differs from source order here.
		 */
		public static final int ID_PUSH_SEPARATOR	= ID_BASE + 61;
		public static final int ID_PUSH_VIBRATE		= ID_BASE + 62;
		public static final int ID_PUSH_SOUND		= ID_BASE + 63;
		
		public static final int ID_VIEW_SEPARATOR	= ID_BASE + 51;
		public static final int ID_VIEW_CHARACTER_ENCODING	= ID_BASE + 52;
		
		public static final int ID_EXPORT_SEPARATOR	= ID_BASE + 71;
		public static final int ID_EXPORT			= ID_BASE + 72;
		
		public static final int ID_NETWORK_SEPARATOR	= ID_BASE + 81;
		public static final int ID_NETWIRK_USE_CELLULAR_DATA	= ID_BASE + 82;
		public static final int ID_NETWIRK_USE_LOW_NETWORK	= ID_BASE + 83;
		
		public static final int ID_PTZ_SEPARATOR		= ID_BASE + 91;
		public static final int ID_PTZ_USE_REVERSE_GESTURE_ON_PAN_TILT = ID_BASE + 92;
		
		/**
		 * Three IDs from 101 to 103; the status entry is 11218103.
		 */
		public static final int ID_PASSWORD_LOCK_SEPARATOR	= ID_BASE + 101;
		public static final int ID_PASSWORD_LOCK	= ID_BASE + 102;
		public static final int ID_PASSWORD_LOCK_STATUS		= ID_BASE + 103;
		
		public static final int ID_ABOUT_SEPARATOR	= ID_BASE + 111;
		public static final int ID_ABOUT_COPYRIGHT	= ID_BASE + 112;
		public static final int ID_ABOUT_EULA		= ID_BASE + 113;
		/**
		 * Largest Settings value, 11218000 + 114 = 11218114; any added offset must stay below 2000
		 * so it cannot reach CameraTableHolder.ID_BASE.
		 */
		public static final int ID_ABOUT_OPEN_SOURCE_LICENSES	= ID_BASE + 114;
	}
	
	public class PasswordLockSettings {
		/**
		 * Only 100 above PasswordLock.ID_BASE, so offsets in PasswordLock must remain under 100;
		 * the ones here stop at 15, giving 11217115.
		 */
		public static final int ID_BASE				= MINT_ID + 7100;
		
		public static final int ID_ENABLE			= ID_BASE + 11;
		public static final int ID_CHANGE			= ID_BASE + 12;
		public static final int ID_DISABLE			= ID_BASE + 13;
		public static final int ID_UNLOCK			= ID_BASE + 14;
		public static final int ID_IMPORTANT		= ID_BASE + 15;
	}
	
	public class PasswordLock {
		/**
		 * Block 11217000; its items take offsets 11 to 15, directly below the PasswordLockSettings
		 * block at 11217100.
		 */
		public static final int ID_BASE				= MINT_ID + 7000;
		
		public static final int ID_LOGO				= ID_BASE + 11;
		public static final int ID_TXT_COMMENTS		= ID_BASE + 12;
		public static final int ID_TXT_PASSWORD		= ID_BASE + 13;
		public static final int ID_BTN_DONE			= ID_BASE + 14;
		public static final int ID_BTN_CANCEL		= ID_BASE + 15;
	}
	
	public class Push {
		public static final int ID_BASE				= MINT_ID + 6000;
		
		/**
		 * ID_WARNING_BASE sits at offset 11 rather than at the block base, and it is the Push ID
		 * that MintSize switches on.
		 */
		public static final int ID_WARNING_BASE		= ID_BASE + 11;
		public static final int ID_WARNING			= ID_BASE + 12;
	}
	
	public class Screen {
		/**
		 * Block 11215000; the camera and overlay IDs are 11215011 and 11215012.
		 */
		public static final int ID_BASE				= MINT_ID + 5000;
		
		public static final int ID_CAMERA				= ID_BASE + 11;
		public static final int ID_OVERLAY			= ID_BASE + 12;
	}
	
	public class SearchTimeTable {
		/**
		 * The search blocks step down by 100 from here (4500, 4400, 4300, 4200, 4100) and then to
		 * 3600, 3500 and 3400, so each has room for offsets below 100.
		 */
		public static final int ID_BASE				= MINT_ID + 4500;
		
		public static final int ID_TIMESTAMP		= ID_BASE + 11;
	}
	
	public class SearchCalendarDay {
		public static final int ID_BASE				= MINT_ID + 4400;
		
		public static final int ID_UNDERLINE		= ID_BASE + 11;
		public static final int ID_WEEKDAY			= ID_BASE + 12;
		public static final int ID_WEEKEND			= ID_BASE + 13;
		public static final int ID_WEEKDAY_AS_DAYOFWEEK = ID_BASE + 14;
		public static final int ID_WEEKEND_AS_DAYOFWEEK = ID_BASE + 15;
		
		/**
		 * Today follows the four weekday and weekend variants at offset 16, i.e. 11214416.
		 */
		public static final int ID_TODAY			= ID_BASE + 16;
	}
	
	public class SearchCalendar {
		public static final int ID_BASE				= MINT_ID + 4300;
		
		/**
		 * Each title and day-of-week pair has a base at an odd offset and the item one above it:
		 * 11 then 12, and 13 then 14.
		 */
		public static final int ID_TITLE_BASE		= ID_BASE + 11;
		public static final int ID_TITLE			= ID_BASE + 12;
		public static final int ID_DAY_OF_WEEK_BASE	= ID_BASE + 13;
		public static final int ID_DAY_OF_WEEK		= ID_BASE + 14;
		public static final int ID_TIME_LAPSE		= ID_BASE + 15;
	}
	
	public class SearchEventListItem {
		public static final int ID_BASE			= MINT_ID + 4200;
	
		public static final int ID_EVENT		= ID_BASE + 11;
		public static final int ID_DATETIME		= ID_BASE + 12;
		public static final int ID_EVENT_LABEL	= ID_BASE + 13;
	}
	
	public class SearchEventQueryRangeSelection {
		public static final int ID_BASE			= MINT_ID + 4100;
		
		public static final int ID_TXT			= ID_BASE + 11;
		public static final int ID_CHK_TXT		= ID_BASE + 12;
	}
	
	public class SearchToolbarControl {
		public static final int ID_BASE				= MINT_ID + 3600;
		/**
		 * The landscape variant is base plus 1, kept apart from the buttons that start at 11;
		 * MintSize gives it its own height and negative margins.
		 */
		public static final int ID_BASE_LANDSCAPE	= ID_BASE + 1;
		
		/**
		 * Seven consecutive offsets, 11 through 17, i.e. 11213611 to 11213617.
		 */
		public static final int ID_FIRST			= ID_BASE + 11;
		public static final int ID_PREV				= ID_BASE + 12;
		public static final int ID_REWIND			= ID_BASE + 13;
		public static final int ID_PLAY_AND_PAUSE	= ID_BASE + 14;
		public static final int ID_FASTFORWARD		= ID_BASE + 15;
		public static final int ID_NEXT				= ID_BASE + 16;
		public static final int ID_LAST				= ID_BASE + 17;
		
	}
	
	public class SearchToolbarMain {
		public static final int ID_BASE			= MINT_ID + 3500;
	
		public static final int ID_EVENT		= ID_BASE + 11;
		public static final int ID_GOTO			= ID_BASE + 12;
		public static final int ID_CAMERA		= ID_BASE + 13;
	}
	
	/**
	 * SearchToolbar has only a base, 11213400, which MintSize leaves at the default sizes.
	 */
	public class SearchToolbar {
		public static final int ID_BASE			= MINT_ID + 3400;
	}
	
	public class WatchToolbarPTZ {
		public static final int ID_BASE			= MINT_ID + 3300;
		
		/**
		 * The zoom, focus, iris and auto-focus IDs take offsets 30 to 37, above the arrow group at
		 * 10 to 18, even though they are declared first.
		 */
		public static final int ID_PRESET		= ID_BASE + 30;
		public static final int ID_ZOOM_IN		= ID_BASE + 31;
		public static final int ID_ZOOM_OUT		= ID_BASE + 32;
		public static final int ID_FOCUS_IN		= ID_BASE + 33;
		public static final int ID_FOCUS_OUT	= ID_BASE + 34;
		public static final int ID_IRIS_CLOSE	= ID_BASE + 35;
		public static final int ID_IRIS_OPEN	= ID_BASE + 36;
		public static final int ID_AUTO_FOCUS	= ID_BASE + 37;
		
		/**
		 * ID_ARROW at offset 10 precedes eight directions running from 11 (N) clockwise to 18
		 * (NW), one offset per compass step.
		 */
		public static final int ID_ARROW		= ID_BASE + 10;
		public static final int ID_ARROW_N		= ID_BASE + 11;
		public static final int ID_ARROW_NE		= ID_BASE + 12;
		public static final int ID_ARROW_E		= ID_BASE + 13;
		public static final int ID_ARROW_SE		= ID_BASE + 14;
		public static final int ID_ARROW_S		= ID_BASE + 15;
		public static final int ID_ARROW_SW		= ID_BASE + 16;
		public static final int ID_ARROW_W		= ID_BASE + 17;
		public static final int ID_ARROW_NW		= ID_BASE + 18;
	}
	
	public class WatchToolbarLayout {
		public static final int ID_BASE			= MINT_ID + 3200;
	
		/**
		 * Layout IDs start at offset 10 rather than 11 as most blocks do, giving 11213210 for 1X1
		 * through 11213213 for 4X4.
		 */
		public static final int ID_1X1			= ID_BASE + 10;
		public static final int ID_2X2			= ID_BASE + 11;
		public static final int ID_3X3			= ID_BASE + 12;
		public static final int ID_4X4			= ID_BASE + 13;
	}
	
	public class WatchToolbarMain {
		public static final int ID_BASE			= MINT_ID + 3100;
		
		/**
		 * Also starts at offset 10; the five entries occupy 11213110 to 11213114.
		 */
		public static final int ID_LAYOUT		= ID_BASE + 10;
		public static final int ID_CAMERA		= ID_BASE + 11;
		public static final int ID_AUDIO		= ID_BASE + 12;
		public static final int ID_PTZ			= ID_BASE + 13;
		public static final int ID_ALARM_OUT	= ID_BASE + 14;
	}
	
	public class ToolbarBase {
		/**
		 * Block 11213000, the lowest toolbar block; the watch toolbars follow at 3100 to 3300 and
		 * the search toolbars at 3400 to 3600.
		 */
		public static final int ID_BASE				= MINT_ID + 3000;
	}

	/**
	 * The three SiteInfo item blocks sit 100 apart at 2100, 2200 and 2300 above SiteInfo itself,
	 * and their items start at offset 10.
	 */
	public class SiteInfoItemEdit {
		public static final int ID_BASE				= MINT_ID + 2300;
	
		public static final int ID_TXT				= ID_BASE + 10;
		public static final int ID_EDT				= ID_BASE + 11;
	}
	
	public class SiteInfoItemCheck {
		public static final int ID_BASE				= MINT_ID + 2200;
	
		public static final int ID_TXT				= ID_BASE + 10;
		public static final int ID_CHK				= ID_BASE + 11;
	}
	
	public class SiteInfoHeader {
		public static final int ID_BASE				= MINT_ID + 2100;
	
		public static final int ID_TXT				= ID_BASE + 10;
	}
	
	public class SiteInfo {
		public static final int ID_BASE				= MINT_ID + 2000;
		/**
		 * The splitter at base plus 1 is separate from the header group at 11 to 13 and the field
		 * group at 21 to 29.
		 */
		public static final int ID_SPLITTER			= ID_BASE + 1;
		
		public static final int ID_HEADER_DESCRIPTION	= ID_BASE + 11;
		public static final int ID_HEADER_REMOTE_SITE	= ID_BASE + 12;
		public static final int ID_HEADER_ACCOUNTS		= ID_BASE + 13;
		
		/**
		 * Description takes 22 and push takes 21, so the field group's numbers do not follow
		 * declaration order; MintSize groups these fields by size, not by number.
		 */
		public static final int ID_DESCRIPTION		= ID_BASE + 22;
		public static final int ID_PUSH				= ID_BASE + 21;
		public static final int ID_DVRNS			= ID_BASE + 23;
		public static final int ID_ADDRESS			= ID_BASE + 24;
		public static final int ID_PORT_WATCH		= ID_BASE + 25;
		public static final int ID_PORT_SEARCH		= ID_BASE + 26;
		public static final int ID_PORT_AUDIO		= ID_BASE + 27;
		public static final int ID_USER				= ID_BASE + 28;
		public static final int ID_PASSWORD			= ID_BASE + 29;
	
		/**
		 * The button area and its two buttons use 40 to 42, giving Save 11212041 and Close
		 * 11212042.
		 */
		public static final int ID_VIEW_BTNS		= ID_BASE + 40;
		public static final int ID_BTN_SAVE			= ID_BASE + 41;
		public static final int ID_BTN_CLOSE		= ID_BASE + 42;
	}

	/**
	 * The site-list blocks step by 100, from SiteList at 1000 up to SiteListItemControl at 1500.
	 */
	public class SiteListItemControl {
		public static final int ID_BASE				= MINT_ID + 1500;
	
		public static final int ID_BTN_WATCH		= ID_BASE + 11;
		public static final int ID_BTN_SEARCH		= ID_BASE + 12;
		public static final int ID_BTN_ALARM_OUT	= ID_BASE + 13;
		public static final int ID_BTN_EDIT			= ID_BASE + 14;
		public static final int ID_BTN_END			= ID_BASE + 15;
	}

	public class SiteListItemInfo {
		public static final int ID_BASE				= MINT_ID + 1400;
		
		public static final int ID_TXT_DEVICE_TYPE	= ID_BASE + 11;
		public static final int ID_TXT_DEVICE_NAME	= ID_BASE + 12;
		public static final int ID_TXT_DEVICE_DESC	= ID_BASE + 13;
		public static final int ID_TXT_ADDRESS		= ID_BASE + 14;
		public static final int ID_TXT_PUSH_STATUS	= ID_BASE + 15;
		public static final int ID_BTN_FAVORITE		= ID_BASE + 16;
		/**
		 * The two column IDs follow the favorite button at 17 and 18, i.e. 11211417 and 11211418.
		 */
		public static final int ID_COL_0			= ID_BASE + 17;
		public static final int ID_COL_1			= ID_BASE + 18;
	}

	public class SiteListItem {
		public static final int ID_BASE				= MINT_ID + 1300;
	}
	
	public class SiteListHeader {
		public static final int ID_BASE				= MINT_ID + 1200;
		/**
		 * Inner base at offset 1, distinct from the text and button IDs that begin at 11.
		 */
		public static final int ID_BASE_INNER		= ID_BASE + 1;
	
		public static final int ID_TXT_REGISTERED	= ID_BASE + 11;
		public static final int ID_TXT_ARRANGEMENT	= ID_BASE + 12;
		public static final int ID_TXT_ARRANGEMENT_N	= ID_BASE + 13;
		public static final int ID_TXT_ARRANGEMENT_P	= ID_BASE + 14;
		public static final int ID_BTN_ARRANGEMENT	= ID_BASE + 15;
		public static final int ID_BTN_FAVORITE		= ID_BASE + 16;
	}
	
	public class SiteListTitle {
		public static final int ID_BASE				= MINT_ID + 1100;

		public static final int ID_VIEW_BACKGROUND	= ID_BASE + 11;
		public static final int ID_BTN_EVENTS		= ID_BASE + 12;
		public static final int ID_BTN_SETTINGS		= ID_BASE + 13;
		public static final int ID_BTN_LOGO			= ID_BASE + 14;
	}
	
	public class SiteList {
		public static final int ID_BASE				= MINT_ID + 1000;
	}
	
	/**
	 * The title blocks at 100 to 400 are the lowest in the file; this block's previous and next
	 * buttons are 11210411 and 11210412.
	 */
	public class TitleEventQuery {
		public static final int ID_BASE				= MINT_ID + 400;

		public static final int ID_BTN_PREV			= ID_BASE + 11;
		public static final int ID_BTN_NEXT			= ID_BASE + 12;
	}
	
	public class TitleEvent {
		public static final int ID_BASE				= MINT_ID + 300;

		public static final int ID_BTN_PREV			= ID_BASE + 11;
		public static final int ID_BTN_NEXT			= ID_BASE + 12;
	}
	
	/**
	 * Unlike the other title blocks, TitleVideo puts text at 11 and the previous button at 12, so
	 * 11210212 is its button.
	 */
	public class TitleVideo {
		public static final int ID_BASE				= MINT_ID + 200;
		
		public static final int ID_TXT				= ID_BASE + 11;
		public static final int ID_BTN_PREV			= ID_BASE + 12;
	}
	
	public class Title {
		/**
		 * Lowest block in the file, 11210100; its background and text are 11210111 and 11210112.
		 */
		public static final int ID_BASE				= MINT_ID + 100;

		public static final int ID_VIEW_BACKGROUND	= ID_BASE + 11;
		public static final int ID_TXT				= ID_BASE + 12;
	}
}
