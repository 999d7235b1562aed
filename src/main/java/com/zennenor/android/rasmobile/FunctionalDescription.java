/*
 * Holds the app's build-time feature switches and a few debug helpers that write them, along with
 * localized strings, to the Android log. logAll passes a chosen subset of the flags, one by one,
 * to logFeature, which logs enabled flags at info level and disabled ones at verbose level. Each
 * print_translate_ method writes a warn-level heading naming a translation file. It then feeds
 * string resource ids in a fixed order to logString, with a counter that starts at 5. logString
 * resolves every id through MainApp.getAppContext(), so these helpers need that call to return a
 * usable context.
 */
package com.zennenor.android.rasmobile;

import android.util.Log;

import com.s1.android.s1mobile.R;

/**
 * Every member is static and nothing is kept per instance, so callers use the class directly
 * without creating an object.
 */
public class FunctionalDescription {

	/**
	 * Like the other static final boolean and int flags here, this is a compile-time constant, so
	 * Java copies its value into each class that reads it. After a change, the classes using it
	 * must be recompiled, and code guarded by a false constant can be dropped at compile time.
	 */
	public static final boolean LOAD_NATIVE_AV_LIBRARY = false;
	
	/**
	 * Logged by logAll at info level while it stays true.
	 */
	public static final boolean ENABLE_DEVICE_SCANNING = true;
	
	/**
	 * logAll prints the name from a string literal, not from the field itself, so renaming a
	 * constant without editing the matching literal leaves the log showing the old name.
	 */
	public static final boolean ENABLE_DEVICE_AUTHENTIFICATION = true;
	
	public static final boolean ENABLE_IMAGE_FRAME_CAPTURE = true;  // set to false if you want to exclude the image capture feature in 1x1 camera screen.
	
	public static final boolean ENABLE_SEARCH_SPEED = false;  // search speed on the search play dialog based on x_per_second.
	
	public static final boolean ENABLE_EXPORT_SITE_PASWORD_ENCRYPTED = true;  // password encryption of site importer/exporter.
	
	public static final boolean ENABLE_EDIT_PUSH_SERVER = true;  // edit push server
	
	public static final boolean ENABLE_PUSH_NOTIFICATION_WITH_INFO = true;  // intent push notification with event information.
	
	public static final boolean ENABLE_TOP_MOST_LIST_ITEM = true;  // top most list item.
	
	public static final boolean ENABLE_EXCLUDING_DEMO_SITE_IN_DELETE_SITE_LIST = false;  // exclude demo site from the delete site list
	
	public static final boolean ENABLE_WATCH_CONNECTION_TO_PUSH_NOTIFICATION_SITE = true;  // watch connection for push notification.
	
	public static final boolean ENABLE_SEARCH_REQUEST_MOVE_TO_HOUR_UNTIL_FRAME_LOADED = true; // To block the next search request until frame loaded
	
	/**
	 * This flag and the two after it are not passed to logAll, so their values never show in the
	 * feature dump.
	 */
	public static final boolean PRINT_ALL_STRING = false;
	
	public static final boolean ENABLE_PASSWORD_QUERY_WHEN_USERS_TURN_IT_OFF = false;
	
	public static final boolean ENABLE_FORCE_START_MAIN_ACTIVITY_IF_NOT_EXISTS_WHEN_THE_TOP_DESTROYES = false;
	
	public static final boolean TEST_PREREGISTERED_SITE_FOR_EVENT_PUSH = false;  // pre registered site for event push testing
	
	/**
	 * Reported by logAll in its first group, with the other TEST_ flags, before the feature
	 * switches.
	 */
	public static final boolean TEST_ADD_PREDEFINED_SITE = false;
	
	public static final boolean TEST_PUSH_SERVER = false;
	/**
	 * Resolves to "FunctionalDescription". Feature lines and file headings use it as their log
	 * tag, while the per-string lines use the file name instead.
	 */
	public static final String TAG = FunctionalDescription.class.getSimpleName();
	
	/**
	 * Unlike its neighbours this field is not final, so it can be changed while the app runs and
	 * readers see the current value rather than a copy inlined at compile time. logAll does not
	 * report it.
	 */
	public static boolean ENABLE_CAMERA_SCREEN_DEBUG_VIEW = false;  // camera screen debug view
	
	/**
	 * Not reported by logAll, so its value has to be checked here rather than in the log.
	 */
	public static final boolean ENABLE_ORIGINAL_RESOLUTION_ON_1X1 = true;
	
	public static final boolean ENABLE_PUSH_DEVICE_SYNC = true;  // If this feature is true, push notification delivers event contents with sync device.
	
	/**
	 * logAll reports this and the decryption test flag right after TEST_PUSH_SERVER.
	 */
	public static final boolean TEST_EXPORT_SITE_PASSWORD_ENCRYPTION = false;
	
	public static final boolean TEST_EXPORT_SITE_PASSWORD_DECRYPTION = false;
	
	/**
	 * Reported by logAll after the search-request flag and before ENABLE_PUSH_DEVICE_SYNC.
	 */
	public static final boolean DEPRECATION_3G_NETWORK_WARNING = true;  // For 3G network detection
	
	/**
	 * These three animation flags are the last ones logAll reports, in this order.
	 */
	public static final boolean ANIMATION_ON_WATCH_SUB_TOOLBAR_FOR_LANDSCAPE = true;  // For hiding the sub toolbar in landscape mode
	public static final boolean ANIMATION_ON_WATCH_SUB_TOOLBAR_FOR_PORTRAIT = true;  // For hiding the sub toolbar in portrait mode
	public static final boolean ANIMATION_ON_WATCH_PTZ_BUTTONS = true;  // For hiding the PTZ buttons
	
	/**
	 * The only int option here; with value 2 it is inlined like the boolean constants and is not
	 * reported by logAll.
	 */
	public static final int OPTION_WATCH_SEARCH_STRING = 2;
	
	/**
	 * Writes one line per listed flag in the order of the 22 calls below, the five TEST_ flags
	 * first and then the feature switches. A flag missing from this list never appears in the
	 * dump, so a new flag needs its own call here.
	 */
	public static void logAll() {
		logFeature("TEST_PREREGISTERED_SITE_FOR_EVENT_PUSH", TEST_PREREGISTERED_SITE_FOR_EVENT_PUSH);
		logFeature("TEST_ADD_PREDEFINED_SITE", TEST_ADD_PREDEFINED_SITE);
		logFeature("TEST_PUSH_SERVER", TEST_PUSH_SERVER);
		logFeature("TEST_EXPORT_SITE_PASSWORD_ENCRYPTION", TEST_EXPORT_SITE_PASSWORD_ENCRYPTION);
		logFeature("TEST_EXPORT_SITE_PASSWORD_DECRYPTION", TEST_EXPORT_SITE_PASSWORD_DECRYPTION);
		logFeature("LOAD_NATIVE_AV_LIBRARY", LOAD_NATIVE_AV_LIBRARY);
		logFeature("ENABLE_DEVICE_SCANNING", ENABLE_DEVICE_SCANNING);
		logFeature("ENABLE_DEVICE_AUTHENTIFICATION", ENABLE_DEVICE_AUTHENTIFICATION);
		logFeature("ENABLE_IMAGE_FRAME_CAPTURE", ENABLE_IMAGE_FRAME_CAPTURE);
		logFeature("ENABLE_SEARCH_SPEED", ENABLE_SEARCH_SPEED);
		logFeature("ENABLE_EXPORT_SITE_PASWORD_ENCRYPTED", ENABLE_EXPORT_SITE_PASWORD_ENCRYPTED);
		logFeature("ENABLE_EDIT_PUSH_SERVER", ENABLE_EDIT_PUSH_SERVER);
		logFeature("ENABLE_PUSH_NOTIFICATION_WITH_INFO", ENABLE_PUSH_NOTIFICATION_WITH_INFO);
		logFeature("ENABLE_TOP_MOST_LIST_ITEM", ENABLE_TOP_MOST_LIST_ITEM);
		logFeature("ENABLE_EXCLUDING_DEMO_SITE_IN_DELETE_SITE_LIST", ENABLE_EXCLUDING_DEMO_SITE_IN_DELETE_SITE_LIST);
		logFeature("ENABLE_WATCH_CONNECTION_TO_PUSH_NOTIFICATION_SITE", ENABLE_WATCH_CONNECTION_TO_PUSH_NOTIFICATION_SITE);
		logFeature("ENABLE_SEARCH_REQUEST_MOVE_TO_HOUR_UNTIL_FRAME_LOADED", ENABLE_SEARCH_REQUEST_MOVE_TO_HOUR_UNTIL_FRAME_LOADED);
		logFeature("DEPRECATION_3G_NETWORK_WARNING", DEPRECATION_3G_NETWORK_WARNING);
		logFeature("ENABLE_PUSH_DEVICE_SYNC", ENABLE_PUSH_DEVICE_SYNC);
		logFeature("ANIMATION_ON_WATCH_SUB_TOOLBAR_FOR_LANDSCAPE", ANIMATION_ON_WATCH_SUB_TOOLBAR_FOR_LANDSCAPE);
		logFeature("ANIMATION_ON_WATCH_SUB_TOOLBAR_FOR_PORTRAIT", ANIMATION_ON_WATCH_SUB_TOOLBAR_FOR_PORTRAIT);
		logFeature("ANIMATION_ON_WATCH_PTZ_BUTTONS", ANIMATION_ON_WATCH_PTZ_BUTTONS);
	}
	
	/**
	 * Chooses the log level from the flag value, so a logcat filter at info level or above shows
	 * only enabled features while verbose shows all of them. For example, ENABLE_DEVICE_SCANNING
	 * produces "* ENABLE_DEVICE_SCANNING = true" at info level. The name is printed exactly as the
	 * caller passes it.
	 */
	private static void logFeature(String feature, boolean featureOn) {
		if (featureOn) {
			Log.i(TAG, "* " + feature + " = " + featureOn);
		} else {
			// Disabled flags go to verbose, the lowest level, which filters set to info or above
			// leave out.
			Log.v(TAG, "* " + feature + " = " + featureOn);
		}
	}
	
	
	/**
	 * Writes one verbose line under the caller's tag that joins a counter, the resource id and the
	 * text the id resolves to for the context's current configuration.
	 */
	public static void logString(String tag, int srcLine, int resId) {
		// %03d pads the counter to at least three digits and %08x prints the id as eight lowercase
		// hex digits, so srcLine 5 with id 0x1234 gives "#005: 00001234 = " followed by the text;
		// counters above 999 simply widen. getString throws Resources.NotFoundException for an id
		// with no string, and a null context would raise NullPointerException before anything is
		// logged.
		Log.v(tag, String.format("#%03d: %08x = %s", srcLine, resId, MainApp.getAppContext().getString(resId)));
	}
	
	/**
	 * Logs 37 disconnect-reason strings numbered #005 to #041. Numbering follows the call order,
	 * so ids skipped in the resource names leave no gap: RS_WHYDISCONNECT_REASON_8 prints as #014
	 * and RS_WHYDISCONNECT_REASON_10 follows as #015.
	 */
	public static void print_translate_whydisconnect_xml() {
		// The file name doubles as the log tag for every entry, so these lines can be filtered
		// separately from those tagged with TAG.
		String tag = "translate_whydisconnect.xml";
		// The heading goes out at warn level under TAG, above the verbose level of the entries, so
		// it stays visible under filters that hide them.
		Log.w(TAG, tag);
		// Post-increment hands logString the current value and then advances it, so the first call
		// logs #005 and each later call one more.
		int lineIndex = 5;
		logString(tag, lineIndex++, R.string.RS_UNSUPPORTED_PRODUCT);
		logString(tag, lineIndex++, R.string.RS_DISCONNECTED);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_1);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_2);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_3);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_4);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_5);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_6);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_7);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_8);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_10);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_11);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_12);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_13);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_14);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_15);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_16);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_17);
		// 18 ~ 19 are not listed
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_20);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_21);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_22);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_23);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_24);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_25);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_26);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_27);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_28);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_29);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_30);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_31);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_32);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_33);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_34);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_35);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_36);
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_37);
		// Last entry, #041. Appending a resource only needs another call after this one, while
		// inserting one earlier renumbers every entry that follows.
		logString(tag, lineIndex++, R.string.RS_WHYDISCONNECT_REASON_38);
	}
	
	/**
	 * Same pattern for seven FEN error strings, #005 to #011. RS_FEN_ERROR_201 comes straight
	 * after RS_FEN_ERROR_5 as #010, so the printed number is a position in the list, not the
	 * number in the resource name.
	 */
	public static void print_translate_dvrns_xml() {
		String tag = "translate_dvrns.xml";
		Log.w(TAG, tag);
		int lineIndex = 5;
		logString(tag, lineIndex++, R.string.RS_FEN_ERROR_1);
		logString(tag, lineIndex++, R.string.RS_FEN_ERROR_2);
		logString(tag, lineIndex++, R.string.RS_FEN_ERROR_3);
		logString(tag, lineIndex++, R.string.RS_FEN_ERROR_4);
		logString(tag, lineIndex++, R.string.RS_FEN_ERROR_5);
		logString(tag, lineIndex++, R.string.RS_FEN_ERROR_201);
		logString(tag, lineIndex++, R.string.RS_FEN_ERROR_202);
	}
	
	/**
	 * Logs 80 event strings, #005 to #084, using the same heading, tag and counter scheme as the
	 * other print_translate_ methods.
	 */
	public static void print_translate_events_xml() {
		String tag = "translate_events.xml";
		Log.w(TAG, tag);
		int lineIndex = 5;
		// The two unnumbered entries take #005 and #006, so RS_EVENT_0 is #007 and RS_EVENT_n logs
		// as #(n + 7), up to RS_EVENT_77 at #084.
		logString(tag, lineIndex++, R.string.RS_EVENT_SYSTEM_EVENT);
		logString(tag, lineIndex++, R.string.RS_EVENT_UNKNOWN);
		logString(tag, lineIndex++, R.string.RS_EVENT_0);
		logString(tag, lineIndex++, R.string.RS_EVENT_1);
		logString(tag, lineIndex++, R.string.RS_EVENT_2);
		logString(tag, lineIndex++, R.string.RS_EVENT_3);
		logString(tag, lineIndex++, R.string.RS_EVENT_4);
		logString(tag, lineIndex++, R.string.RS_EVENT_5);
		logString(tag, lineIndex++, R.string.RS_EVENT_6);
		logString(tag, lineIndex++, R.string.RS_EVENT_7);
		logString(tag, lineIndex++, R.string.RS_EVENT_8);
		logString(tag, lineIndex++, R.string.RS_EVENT_9);
		logString(tag, lineIndex++, R.string.RS_EVENT_10);
		logString(tag, lineIndex++, R.string.RS_EVENT_11);
		logString(tag, lineIndex++, R.string.RS_EVENT_12);
		logString(tag, lineIndex++, R.string.RS_EVENT_13);
		logString(tag, lineIndex++, R.string.RS_EVENT_14);
		logString(tag, lineIndex++, R.string.RS_EVENT_15);
		logString(tag, lineIndex++, R.string.RS_EVENT_16);
		logString(tag, lineIndex++, R.string.RS_EVENT_17);
		logString(tag, lineIndex++, R.string.RS_EVENT_18);
		logString(tag, lineIndex++, R.string.RS_EVENT_19);
		logString(tag, lineIndex++, R.string.RS_EVENT_20);
		logString(tag, lineIndex++, R.string.RS_EVENT_21);
		logString(tag, lineIndex++, R.string.RS_EVENT_22);
		logString(tag, lineIndex++, R.string.RS_EVENT_23);
		logString(tag, lineIndex++, R.string.RS_EVENT_24);
		logString(tag, lineIndex++, R.string.RS_EVENT_25);
		logString(tag, lineIndex++, R.string.RS_EVENT_26);
		logString(tag, lineIndex++, R.string.RS_EVENT_27);
		logString(tag, lineIndex++, R.string.RS_EVENT_28);
		logString(tag, lineIndex++, R.string.RS_EVENT_29);
		logString(tag, lineIndex++, R.string.RS_EVENT_30);
		logString(tag, lineIndex++, R.string.RS_EVENT_31);
		logString(tag, lineIndex++, R.string.RS_EVENT_32);
		logString(tag, lineIndex++, R.string.RS_EVENT_33);
		logString(tag, lineIndex++, R.string.RS_EVENT_34);
		logString(tag, lineIndex++, R.string.RS_EVENT_35);
		logString(tag, lineIndex++, R.string.RS_EVENT_36);
		logString(tag, lineIndex++, R.string.RS_EVENT_37);
		logString(tag, lineIndex++, R.string.RS_EVENT_38);
		logString(tag, lineIndex++, R.string.RS_EVENT_39);
		// As a check on the offset, RS_EVENT_40 logs here as #047.
		logString(tag, lineIndex++, R.string.RS_EVENT_40);
		logString(tag, lineIndex++, R.string.RS_EVENT_41);
		logString(tag, lineIndex++, R.string.RS_EVENT_42);
		logString(tag, lineIndex++, R.string.RS_EVENT_43);
		logString(tag, lineIndex++, R.string.RS_EVENT_44);
		logString(tag, lineIndex++, R.string.RS_EVENT_45);
		logString(tag, lineIndex++, R.string.RS_EVENT_46);
		logString(tag, lineIndex++, R.string.RS_EVENT_47);
		logString(tag, lineIndex++, R.string.RS_EVENT_48);
		logString(tag, lineIndex++, R.string.RS_EVENT_49);
		logString(tag, lineIndex++, R.string.RS_EVENT_50);
		logString(tag, lineIndex++, R.string.RS_EVENT_51);
		logString(tag, lineIndex++, R.string.RS_EVENT_52);
		logString(tag, lineIndex++, R.string.RS_EVENT_53);
		logString(tag, lineIndex++, R.string.RS_EVENT_54);
		logString(tag, lineIndex++, R.string.RS_EVENT_55);
		logString(tag, lineIndex++, R.string.RS_EVENT_56);
		logString(tag, lineIndex++, R.string.RS_EVENT_57);
		logString(tag, lineIndex++, R.string.RS_EVENT_58);
		logString(tag, lineIndex++, R.string.RS_EVENT_59);
		logString(tag, lineIndex++, R.string.RS_EVENT_60);
		logString(tag, lineIndex++, R.string.RS_EVENT_61);
		logString(tag, lineIndex++, R.string.RS_EVENT_62);
		logString(tag, lineIndex++, R.string.RS_EVENT_63);
		logString(tag, lineIndex++, R.string.RS_EVENT_64);
		logString(tag, lineIndex++, R.string.RS_EVENT_65);
		logString(tag, lineIndex++, R.string.RS_EVENT_66);
		logString(tag, lineIndex++, R.string.RS_EVENT_67);
		logString(tag, lineIndex++, R.string.RS_EVENT_68);
		logString(tag, lineIndex++, R.string.RS_EVENT_69);
		logString(tag, lineIndex++, R.string.RS_EVENT_70);
		logString(tag, lineIndex++, R.string.RS_EVENT_71);
		logString(tag, lineIndex++, R.string.RS_EVENT_72);
		logString(tag, lineIndex++, R.string.RS_EVENT_73);
		logString(tag, lineIndex++, R.string.RS_EVENT_74);
		logString(tag, lineIndex++, R.string.RS_EVENT_75);
		logString(tag, lineIndex++, R.string.RS_EVENT_76);
		logString(tag, lineIndex++, R.string.RS_EVENT_77);
	}
	
	/**
	 * Logs 149 general UI strings, #005 to #153, in the order of the calls rather than by name.
	 * The counter counts calls, not distinct resources, so an id listed twice is printed twice
	 * under two numbers.
	 */
	public static void print_translate_strings_xml() {
		String tag = "translate_strings.xml";
		Log.w(TAG, tag);
		int lineIndex = 5;
		logString(tag, lineIndex++, R.string.RS_ABOUT);
		logString(tag, lineIndex++, R.string.RS_ACCOUNTS);
		logString(tag, lineIndex++, R.string.RS_ADDRESS);
		logString(tag, lineIndex++, R.string.RS_FEN_NAME);
		logString(tag, lineIndex++, R.string.RS_ALARM_OUT);
		logString(tag, lineIndex++, R.string.RS_ALL);
		logString(tag, lineIndex++, R.string.RS_REMOVE_SITES_CONFIRM);
		logString(tag, lineIndex++, R.string.RS_REMOVE_SITE_CONFIRM);
		logString(tag, lineIndex++, R.string.RS_ARRANGEMENT);
		logString(tag, lineIndex++, R.string.RS_BACKUP);
		logString(tag, lineIndex++, R.string.RS_CALENDAR);
		logString(tag, lineIndex++, R.string.RS_CAM);
		logString(tag, lineIndex++, R.string.RS_CAMERA);
		logString(tag, lineIndex++, R.string.RS_CAMERA_LIST);
		// RS_CANCEL prints here as #019 and again further down as #065.
		logString(tag, lineIndex++, R.string.RS_CANCEL);
		logString(tag, lineIndex++, R.string.RS_CAPTURE);
		logString(tag, lineIndex++, R.string.RS_SAVE_IMAGE_FAIL);
		logString(tag, lineIndex++, R.string.RS_SAVE_IMAGE_SUCCESS);
		logString(tag, lineIndex++, R.string.RS_CHARACTER_ENCODING);
		logString(tag, lineIndex++, R.string.RS_IMPORT_SETTINGS_CONFIRM);
		logString(tag, lineIndex++, R.string.RS_CONNECTING);
		logString(tag, lineIndex++, R.string.RS_CONNECTION_FAILED);
		logString(tag, lineIndex++, R.string.RS_CONNECTION_INFO);
		logString(tag, lineIndex++, R.string.RS_CONNECTION_NOT_PERMITTED);
		logString(tag, lineIndex++, R.string.RS_COPYRIGHT);
		logString(tag, lineIndex++, R.string.RS_COVERT);
		logString(tag, lineIndex++, R.string.RS_DELETE);
		logString(tag, lineIndex++, R.string.RS_DELETE_SITE);
		logString(tag, lineIndex++, R.string.RS_DESCRIPTION);
		logString(tag, lineIndex++, R.string.RS_DESCRIPTION_HINT);
		// RS_DATA_USAGE_WARNING_TITLE appears here as #035 and again at #040, five calls later.
		logString(tag, lineIndex++, R.string.RS_DATA_USAGE_WARNING_TITLE);
		logString(tag, lineIndex++, R.string.RS_CONTINUE);
		logString(tag, lineIndex++, R.string.RS_DO_NOT_SHOW_AGAIN);
		logString(tag, lineIndex++, R.string.RS_EXIT);
		logString(tag, lineIndex++, R.string.RS_DATA_USAGE_WARNING_MSG);
		logString(tag, lineIndex++, R.string.RS_DATA_USAGE_WARNING_TITLE);
		logString(tag, lineIndex++, R.string.RS_DISCONNECT);
		logString(tag, lineIndex++, R.string.RS_DONE);
		logString(tag, lineIndex++, R.string.RS_DUPLICATE_SITE_DESCRIPTION_EXISTS);
		logString(tag, lineIndex++, R.string.RS_EDIT);
		logString(tag, lineIndex++, R.string.RS_EDIT_FEN_ADDRESS);
		logString(tag, lineIndex++, R.string.RS_EDIT_FEN_PORT);
		logString(tag, lineIndex++, R.string.RS_EULA);
		logString(tag, lineIndex++, R.string.RS_EVENT);
		logString(tag, lineIndex++, R.string.RS_EVENT_QUERY);
		logString(tag, lineIndex++, R.string.RS_EXPORT_SETTINGS);
		logString(tag, lineIndex++, R.string.RS_FAIL);
		logString(tag, lineIndex++, R.string.RS_FAILED_TO_REGISTER_FOR_PUSH);
		logString(tag, lineIndex++, R.string.RS_IMPORT_SETTINGS_FAIL);
		logString(tag, lineIndex++, R.string.RS_FILE_IO_FAILURE);
		logString(tag, lineIndex++, R.string.RS_FILE_PARSING_FAILURE);
		logString(tag, lineIndex++, R.string.RS_FILE_UNKNOWN_VERSION);
		logString(tag, lineIndex++, R.string.RS_FILTER);
		logString(tag, lineIndex++, R.string.RS_FIRST);
		logString(tag, lineIndex++, R.string.RS_FROM);
		logString(tag, lineIndex++, R.string.RS_GENERAL);
		logString(tag, lineIndex++, R.string.RS_GOTO);
		logString(tag, lineIndex++, R.string.RS_HOME);
		// RS_IMPORT_SETTINGS_CONFIRM was already logged at #024; this call logs it again as #063.
		logString(tag, lineIndex++, R.string.RS_IMPORT_SETTINGS_CONFIRM);
		logString(tag, lineIndex++, R.string.RS_APPEND);
		// Second RS_CANCEL entry, #065.
		logString(tag, lineIndex++, R.string.RS_CANCEL);
		logString(tag, lineIndex++, R.string.RS_REPLACE);
		logString(tag, lineIndex++, R.string.RS_INVALID_PORT);
		logString(tag, lineIndex++, R.string.RS_IP_ADDRESS);
		logString(tag, lineIndex++, R.string.RS_LAST);
		logString(tag, lineIndex++, R.string.RS_LAYOUT);
		logString(tag, lineIndex++, R.string.RS_LAYOUT_1X1);
		logString(tag, lineIndex++, R.string.RS_LAYOUT_2X2);
		logString(tag, lineIndex++, R.string.RS_LAYOUT_3X3);
		logString(tag, lineIndex++, R.string.RS_LAYOUT_4X4);
		logString(tag, lineIndex++, R.string.RS_LAYOUT_LIST);
		logString(tag, lineIndex++, R.string.RS_LIVE);
		logString(tag, lineIndex++, R.string.RS_LOG_IN);
		logString(tag, lineIndex++, R.string.RS_MENU);
		logString(tag, lineIndex++, R.string.RS_MESSAGES_OLDER_THAN_RECENT_300_WILL_BE_DELETED);
		logString(tag, lineIndex++, R.string.RS_NAME);
		logString(tag, lineIndex++, R.string.RS_NETWORK);
		logString(tag, lineIndex++, R.string.RS_NEW_SITE);
		logString(tag, lineIndex++, R.string.RS_NEXT);
		logString(tag, lineIndex++, R.string.RS_NO);
		logString(tag, lineIndex++, R.string.RS_NO_NETWORK_CONNECTION);
		logString(tag, lineIndex++, R.string.RS_NO_NETWORK_CONNECTION_MSG);
		logString(tag, lineIndex++, R.string.RS_NO_RECORDED_DATA);
		logString(tag, lineIndex++, R.string.RS_NO_VIDEO);
		logString(tag, lineIndex++, R.string.RS_NOT_CONNECTED);
		logString(tag, lineIndex++, R.string.RS_NOT_SUPPORTED);
		logString(tag, lineIndex++, R.string.RS_OFF);
		logString(tag, lineIndex++, R.string.RS_OK);
		logString(tag, lineIndex++, R.string.RS_ON);
		logString(tag, lineIndex++, R.string.RS_OPEN_SOURCE_LICENSES);
		logString(tag, lineIndex++, R.string.RS_PASSWORD);
		logString(tag, lineIndex++, R.string.RS_PASSWORD_HINT);
		logString(tag, lineIndex++, R.string.RS_PER_SECOND);
		logString(tag, lineIndex++, R.string.RS_PLAY);
		logString(tag, lineIndex++, R.string.RS_PLEASE_WAIT_A_FEW_SECONDS);
		logString(tag, lineIndex++, R.string.RS_PORT);
		logString(tag, lineIndex++, R.string.RS_AUDIO_PORT);
		logString(tag, lineIndex++, R.string.RS_SEARCH_PORT);
		logString(tag, lineIndex++, R.string.RS_WATCH_PORT);
		logString(tag, lineIndex++, R.string.RS_PRESET);
		logString(tag, lineIndex++, R.string.RS_PRESS_MENU_KEY_TO_ADD_A_SITE);
		logString(tag, lineIndex++, R.string.RS_PTZ_GESTURE);
		logString(tag, lineIndex++, R.string.RS_PUSH_MESSAGES);
		logString(tag, lineIndex++, R.string.RS_PUSH_ON);
		logString(tag, lineIndex++, R.string.RS_RECEIVED_DATA);
		logString(tag, lineIndex++, R.string.RS_REFRESH);
		logString(tag, lineIndex++, R.string.RS_REGISTERED);
		logString(tag, lineIndex++, R.string.RS_REGISTERING);
		logString(tag, lineIndex++, R.string.RS_RELOAD);
		logString(tag, lineIndex++, R.string.RS_REMOVE_ALL);
		logString(tag, lineIndex++, R.string.RS_REVERSE);
		logString(tag, lineIndex++, R.string.RS_SAVE);
		logString(tag, lineIndex++, R.string.RS_SEARCH);
		logString(tag, lineIndex++, R.string.RS_SEARCH_CONNECTION_CLOSED);
		logString(tag, lineIndex++, R.string.RS_SELECT_CAMERAS);
		logString(tag, lineIndex++, R.string.RS_SELECT_EVENTS);
		logString(tag, lineIndex++, R.string.RS_SELECT_RANGE);
		logString(tag, lineIndex++, R.string.RS_SERVER);
		logString(tag, lineIndex++, R.string.RS_SETTINGS);
		logString(tag, lineIndex++, R.string.RS_SOUND);
		logString(tag, lineIndex++, R.string.RS_STORAGE_ESATA);
		logString(tag, lineIndex++, R.string.RS_STORAGE_INTERNAL);
		logString(tag, lineIndex++, R.string.RS_STORAGE_ISCSI);
		logString(tag, lineIndex++, R.string.RS_STORAGE_RAID);
		logString(tag, lineIndex++, R.string.RS_STORAGE_SCSI);
		logString(tag, lineIndex++, R.string.RS_STORAGE_USB);
		// RS_REMOTE_HOST_NOT_SUPPORT_PUSH is logged here as #131 and again at #133.
		logString(tag, lineIndex++, R.string.RS_REMOTE_HOST_NOT_SUPPORT_PUSH);
		logString(tag, lineIndex++, R.string.RS_REMOTE_HOST_NOT_SUPPORT_ALARM_OUT);
		logString(tag, lineIndex++, R.string.RS_REMOTE_HOST_NOT_SUPPORT_PUSH);
		logString(tag, lineIndex++, R.string.RS_REMOTE_HOST_NOT_SUPPORT_SEARCH);
		logString(tag, lineIndex++, R.string.RS_TIME_LAPSE);
		logString(tag, lineIndex++, R.string.RS_TO);
		logString(tag, lineIndex++, R.string.RS_UPDATING_CONFIGURATIONS);
		logString(tag, lineIndex++, R.string.RS_UPDATING_CONFIGURATIONS_STOPPED);
		logString(tag, lineIndex++, R.string.RS_USE_FEN);
		logString(tag, lineIndex++, R.string.RS_USE_PUSH);
		logString(tag, lineIndex++, R.string.RS_USER_ID);
		logString(tag, lineIndex++, R.string.RS_USERID_HINT);
		logString(tag, lineIndex++, R.string.RS_VERSION);
		logString(tag, lineIndex++, R.string.RS_VIBRATE);
		logString(tag, lineIndex++, R.string.RS_VIEW);
		logString(tag, lineIndex++, R.string.RS_WATCH);
		logString(tag, lineIndex++, R.string.RS_AUDIO);
		logString(tag, lineIndex++, R.string.RS_AUDIO_OFF);
		logString(tag, lineIndex++, R.string.RS_AUDIO_ON);
		logString(tag, lineIndex++, R.string.RS_WATCH_CONNECTION_CLOSED);
		logString(tag, lineIndex++, R.string.RS_CELLULAR_USAGE_WARNING_MSG_ANDROID);
		logString(tag, lineIndex++, R.string.RS_CELLULAR_DATA);
		// Final call, #153. Because getString throws on an id with no string, such an id anywhere
		// in the list stops every later entry from being logged.
		logString(tag, lineIndex++, R.string.RS_YES);
	}

}
