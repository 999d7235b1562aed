/*
 * Holds the drawable resource ids used by the UI, plus small helpers that turn a resource id into
 * a bitmap and dim it. Callers pass one of the int constants to getBitmap, which decodes it
 * through the Resources held by MintResource. The result can go to getBitmapGrayed or
 * adjustOpacity, which scale its alpha with a DST_IN fill. The constants are plain aliases of
 * R.drawable ids imported from the com.s1.android.s1mobile package, so several names can resolve
 * to the same drawable.
 */
package com.zennenor.android.rasmobile.activity.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.s1.android.s1mobile.R;

public class MintDrawable
{
	/**
	 * Decodes on every call with no caching, so repeated calls return separate bitmaps. Resources
	 * are read from MintResource at call time, and BitmapFactory returns null when the resource
	 * cannot be decoded as an image.
	 */
	public static Bitmap getBitmap(int nResId)
	{
		return BitmapFactory.decodeResource(MintResource.get().resources(), nResId);
	}

	/**
	 * Dims by lowering opacity rather than removing colour: alpha 128 of 255 makes an opaque pixel
	 * about 50% transparent while its RGB stays. A mutable input is changed in place and returned,
	 * so pass a copy if the original must stay intact.
	 */
	public static Bitmap getBitmapGrayed(Bitmap originalBitmap)
	{
		return adjustOpacity(originalBitmap, 128);
	}

	/**
	 * Multiplies every pixel's alpha by opacity/255 and leaves colour channels alone: 255 leaves
	 * the image unchanged and 0 makes it fully transparent. Effects compound, so two calls with
	 * 128 leave an opaque pixel near alpha 64.
	 */
	public static Bitmap adjustOpacity(Bitmap bitmap, int opacity)
	{
		// An immutable bitmap cannot back a Canvas, so it is copied into a mutable ARGB_8888
		// bitmap, which also guarantees an alpha channel. A mutable bitmap is drawn on directly,
		// and the caller's instance is modified.
		Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(mutableBitmap);
		// Only the alpha byte is set, because DST_IN ignores the source colour. The mask keeps the
		// low 8 bits, so out-of-range input wraps instead of clamping: 128 gives 0x80000000, 300
		// gives alpha 44, and -1 gives 255.
		int colour = (opacity & 0xFF) << 24;

		// DST_IN keeps the destination pixels and scales their alpha by the source alpha. For
		// example, a pixel with alpha 200 and opacity 128 ends near 200*128/255 ≈ 100.
		canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
		return mutableBitmap;
	}

	/**
	 * The int constants below alias R.drawable ids and are grouped by name prefix. Any of them can
	 * be passed to getBitmap, which yields null for a resource BitmapFactory cannot decode.
	 */
	public static final int BCK_L_TBR_SEARCH_BAR        = R.drawable.play_l_menuback;

	public static final int BCK_O_CMN_APP_ICON          = R.drawable.icon;
	public static final int BCK_O_CMN_BLACK             = R.drawable.deprecated;
	public static final int BCK_O_CMN_CALENDAR_DAY      = R.drawable.mint_calendar_day;
	public static final int BCK_O_CMN_CALENDAR_OVERLAY  = R.drawable.play_cal_back;
	public static final int BCK_O_CMN_CALENDAR_TODAY    = R.drawable.mint_calendar_today;
	public static final int BCK_O_CMN_CALENDAR_UNDERLINE= R.drawable.mint_calendar_day_underline;
	public static final int BCK_O_CMN_CHECKBOX          = R.drawable.mint_check_box;
	public static final int BCK_O_CMN_COMPANY_LOGO      = R.drawable.company_logo;
	public static final int BCK_O_CMN_EDITBOX           = R.drawable.mint_editbox_background;
	public static final int BCK_O_CMN_LOGO              = R.drawable.list_btn_logo;
	/**
	 * The _16_10 and _5_3 entries point at suffixed splash drawables, while _16_9 points at the
	 * unsuffixed splash drawable, so renaming that resource affects this entry.
	 */
	public static final int BCK_O_CMN_SPLASH_16_10      = R.drawable.splash_16_10;
	public static final int BCK_O_CMN_SPLASH_16_9       = R.drawable.splash;
	public static final int BCK_O_CMN_SPLASH_5_3        = R.drawable.splash_5_3;
	public static final int BCK_O_CMN_TIMELAPSE         = R.drawable.play_timelap_back;
	public static final int BCK_O_CMN_USER_LOCK_LOGO    = R.drawable.common_user_lock_logo;
	public static final int BCK_O_CMN_VIDEO_BACK        = R.drawable.live_p_back;
	public static final int BCK_O_LST_DIVIDER           = R.drawable.mint_list_divider;
	public static final int BCK_O_LST_SELECTOR          = R.drawable.mint_list_selector_background;
	public static final int BCK_O_LST_SITE_SELECTED     = R.drawable.list_cell_bg;
	/**
	 * These title backgrounds map DEFAULT to common_title_addedit and NO_BOTTOM_LINE to
	 * common_title_screen.
	 */
	public static final int BCK_O_TTL_DEFAULT           = R.drawable.common_title_addedit;
	public static final int BCK_O_TTL_LIST              = R.drawable.common_title_list;
	public static final int BCK_O_TTL_NO_BOTTOM_LINE    = R.drawable.common_title_screen;

	/**
	 * SEARCH_BAR here uses play_p_menuback, mirroring BCK_L_TBR_SEARCH_BAR above, which uses
	 * play_l_menuback. The THICK and THIN ids use the live_p_* menu backgrounds.
	 */
	public static final int BCK_P_TBR_SEARCH_BAR        = R.drawable.play_p_menuback;
	public static final int BCK_P_TBR_SEARCH_BAR_BLANK  = R.drawable.play_p_submenubback;
	public static final int BCK_P_TBR_THICK             = R.drawable.live_p_menuback;
	public static final int BCK_P_TBR_THIN              = R.drawable.live_p_submenubback;

	public static final int BLN_O_OSD_AUDIO                 = R.drawable.osd_audio;
	public static final int BLN_O_OSD_AUDIO_ON_ANIMATION    = R.drawable.osd_audio_on_animation;
	public static final int BLN_O_OSD_NO_VIDEO              = R.drawable.no_video;
	/**
	 * The eight arrow ids map to live_p_ptz_arrow_* drawables by suffix: E to cr, W to cl, N to
	 * upc, S to downc, NE to upr, NW to upl, SE to downr and SW to downl.
	 */
	public static final int BLN_O_PTZ_ARROW_E               = R.drawable.live_p_ptz_arrow_cr;
	public static final int BLN_O_PTZ_ARROW_N               = R.drawable.live_p_ptz_arrow_upc;
	public static final int BLN_O_PTZ_ARROW_NE              = R.drawable.live_p_ptz_arrow_upr;
	public static final int BLN_O_PTZ_ARROW_NW              = R.drawable.live_p_ptz_arrow_upl;
	public static final int BLN_O_PTZ_ARROW_S               = R.drawable.live_p_ptz_arrow_downc;
	public static final int BLN_O_PTZ_ARROW_SE              = R.drawable.live_p_ptz_arrow_downr;
	public static final int BLN_O_PTZ_ARROW_SW              = R.drawable.live_p_ptz_arrow_downl;
	public static final int BLN_O_PTZ_ARROW_W               = R.drawable.live_p_ptz_arrow_cl;
	/**
	 * These ids use the live_p_ptz_screen_* drawables. IRIS_CLOSE maps to iris_out and IRIS_OPEN
	 * to iris_in, whereas the BTN_P_TBR_PTZ_IRIS pair uses the iris_close and iris_open drawables.
	 */
	public static final int BLN_O_PTZ_AUTO_FOCUS            = R.drawable.live_p_ptz_screen_autofocus;
	public static final int BLN_O_PTZ_FOCUS_IN              = R.drawable.live_p_ptz_screen_focus_in;
	public static final int BLN_O_PTZ_FOCUS_OUT             = R.drawable.live_p_ptz_screen_focus_out;
	public static final int BLN_O_PTZ_IRIS_CLOSE            = R.drawable.live_p_ptz_screen_iris_out;
	public static final int BLN_O_PTZ_IRIS_OPEN             = R.drawable.live_p_ptz_screen_iris_in;
	public static final int BLN_O_PTZ_ZOOM_IN               = R.drawable.live_p_ptz_screen_zoom_in;
	public static final int BLN_O_PTZ_ZOOM_OUT              = R.drawable.live_p_ptz_screen_zoom_out;
	/**
	 * The speed ids step FAST, FASTER and FASTEST to the x2, x4 and x8 drawables. Backward uses
	 * play_p_rw_* and forward uses play_p_ff_*.
	 */
	public static final int BLN_O_SPEED_BACKWARD_FAST       = R.drawable.play_p_rw_x2;
	public static final int BLN_O_SPEED_BACKWARD_FASTER     = R.drawable.play_p_rw_x4;
	public static final int BLN_O_SPEED_BACKWARD_FASTEST    = R.drawable.play_p_rw_x8;
	public static final int BLN_O_SPEED_FORWARD_FAST        = R.drawable.play_p_ff_x2;
	public static final int BLN_O_SPEED_FORWARD_FASTER      = R.drawable.play_p_ff_x4;
	public static final int BLN_O_SPEED_FORWARD_FASTEST     = R.drawable.play_p_ff_x8;

	/**
	 * This set uses the same direction-to-suffix mapping as BLN_O_PTZ_ARROW_*, but against the
	 * live_l_ptz_arrow_* drawables.
	 */
	public static final int BTN_L_PTZ_ARROW_E               = R.drawable.live_l_ptz_arrow_cr;
	public static final int BTN_L_PTZ_ARROW_N               = R.drawable.live_l_ptz_arrow_upc;
	public static final int BTN_L_PTZ_ARROW_NE              = R.drawable.live_l_ptz_arrow_upr;
	public static final int BTN_L_PTZ_ARROW_NW              = R.drawable.live_l_ptz_arrow_upl;
	public static final int BTN_L_PTZ_ARROW_S               = R.drawable.live_l_ptz_arrow_downc;
	public static final int BTN_L_PTZ_ARROW_SE              = R.drawable.live_l_ptz_arrow_downr;
	public static final int BTN_L_PTZ_ARROW_SW              = R.drawable.live_l_ptz_arrow_downl;
	public static final int BTN_L_PTZ_ARROW_W               = R.drawable.live_l_ptz_arrow_cl;
	/**
	 * These transport controls use the mint_s_l_control_* drawables, while their BTN_P_TBR
	 * counterparts use mint_s_control_*. PLAYBACK points at the single play_and_pause drawable.
	 */
	public static final int BTN_L_TBR_FF                    = R.drawable.mint_s_l_control_ff;
	public static final int BTN_L_TBR_FIRST                 = R.drawable.mint_s_l_control_first;
	public static final int BTN_L_TBR_LAST                  = R.drawable.mint_s_l_control_last;
	public static final int BTN_L_TBR_NEXT                  = R.drawable.mint_s_l_control_next;
	public static final int BTN_L_TBR_PLAYBACK              = R.drawable.mint_s_l_control_play_and_pause;
	public static final int BTN_L_TBR_PREV                  = R.drawable.mint_s_l_control_prev;
	/**
	 * These PTZ toolbar ids use mint_l_* drawables, and their BTN_P_TBR counterparts use mint_p_*.
	 */
	public static final int BTN_L_TBR_PTZ                   = R.drawable.mint_l_menu_ptz;
	public static final int BTN_L_TBR_PTZ_ARROWS            = R.drawable.mint_l_ptz_8arrow;
	public static final int BTN_L_TBR_PTZ_PRESET            = R.drawable.mint_l_ptz_preset;
	public static final int BTN_L_TBR_RW                    = R.drawable.mint_s_l_control_rw;

	public static final int BTN_O_CMN_CALENDAR_NEXT             = R.drawable.play_arrow_next;
	public static final int BTN_O_CMN_CALENDAR_PREV             = R.drawable.play_arrow_pre;
	/**
	 * Checkbox ids come in pairs: CHECKED and UNCHECKED use common_check_on and common_check_off,
	 * while the WITHOUT_FRAME pair uses common_checkmark and blanked_check_off.
	 */
	public static final int BTN_O_CMN_CHECKED                   = R.drawable.common_check_on;
	public static final int BTN_O_CMN_CHECKED_WITHOUT_FRAME     = R.drawable.common_checkmark;
	public static final int BTN_O_CMN_CLEAR                     = R.drawable.mint_btn_clear;
	public static final int BTN_O_CMN_DEFAULT_BRIGHT            = R.drawable.mint_default_btn;
	public static final int BTN_O_CMN_TIMELAPSE_RECORDED        = R.drawable.mint_timeline_recorded;
	public static final int BTN_O_CMN_UNCHECKED                 = R.drawable.common_check_off;
	public static final int BTN_O_CMN_UNCHECKED_WITHOUT_FRAME   = R.drawable.blanked_check_off;
	/**
	 * DESELECT points at list_cell_arrow, SEARCH at list_cell_btn_play and WATCH at
	 * list_cell_btn_live. FAVORITE_F and FAVORITE_N match the drawables with the same suffix.
	 */
	public static final int BTN_O_LST_SITE_DESELECT             = R.drawable.list_cell_arrow;
	public static final int BTN_O_LST_SITE_EDIT                 = R.drawable.list_cell_btn_edit;
	public static final int BTN_O_LST_SITE_FAVORITE_F           = R.drawable.list_cell_favorit_f;
	public static final int BTN_O_LST_SITE_FAVORITE_N           = R.drawable.list_cell_favorit_n;
	public static final int BTN_O_LST_SITE_SEARCH               = R.drawable.list_cell_btn_play;
	public static final int BTN_O_LST_SITE_WATCH                = R.drawable.list_cell_btn_live;
	/**
	 * Each sort id has _N and _P variants matched to drawables with the same suffix. Ascending ids
	 * point at list_arrow_down_* and descending ids at list_arrow_up_*.
	 */
	public static final int BTN_O_LST_SORT_BY_ASCENDING_N       = R.drawable.list_arrow_down_n;
	public static final int BTN_O_LST_SORT_BY_ASCENDING_P       = R.drawable.list_arrow_down_p;
	public static final int BTN_O_LST_SORT_BY_DESCENDING_N      = R.drawable.list_arrow_up_n;
	public static final int BTN_O_LST_SORT_BY_DESCENDING_P      = R.drawable.list_arrow_up_p;
	public static final int BTN_O_LST_SORT_BY_FAVORITE_F        = R.drawable.list_btn_favorit_f;
	public static final int BTN_O_LST_SORT_BY_FAVORITE_N        = R.drawable.list_btn_favorit_n;
	/**
	 * PUSH and PUSH_NEW map to list_btn_event and list_btn_event_new. The PREV ids come in plain,
	 * boxed and gray variants of common_prearrow.
	 */
	public static final int BTN_O_TTL_EVENT_SEARCH              = R.drawable.common_search;
	public static final int BTN_O_TTL_NEXT_BOXED                = R.drawable.common_title_btn;
	public static final int BTN_O_TTL_PREV                      = R.drawable.common_prearrow;
	public static final int BTN_O_TTL_PREV_BOXED                = R.drawable.common_prearrow_btn;
	public static final int BTN_O_TTL_PREV_DARK                 = R.drawable.common_prearrow_gray;
	public static final int BTN_O_TTL_PUSH                      = R.drawable.list_btn_event;
	public static final int BTN_O_TTL_PUSH_NEW                  = R.drawable.list_btn_event_new;
	public static final int BTN_O_TTL_SETUP                     = R.drawable.list_btn_setup;

	/**
	 * These hold the same values as BLN_O_PTZ_ARROW_*, because both sets resolve to identical ids.
	 * Code comparing an id against one set therefore also matches the other.
	 */
	public static final int BTN_P_PTZ_ARROW_E               = R.drawable.live_p_ptz_arrow_cr;
	public static final int BTN_P_PTZ_ARROW_N               = R.drawable.live_p_ptz_arrow_upc;
	public static final int BTN_P_PTZ_ARROW_NE              = R.drawable.live_p_ptz_arrow_upr;
	public static final int BTN_P_PTZ_ARROW_NW              = R.drawable.live_p_ptz_arrow_upl;
	public static final int BTN_P_PTZ_ARROW_S               = R.drawable.live_p_ptz_arrow_downc;
	public static final int BTN_P_PTZ_ARROW_SE              = R.drawable.live_p_ptz_arrow_downr;
	public static final int BTN_P_PTZ_ARROW_SW              = R.drawable.live_p_ptz_arrow_downl;
	public static final int BTN_P_PTZ_ARROW_W               = R.drawable.live_p_ptz_arrow_cl;
	/**
	 * CALENDAR, CAMERA_FOR_SEARCH and EVENT use mint_s_menu_* drawables, while ALARMOUT, AUDIO,
	 * CAMERA_FOR_WATCH and LAYOUT use mint_p_menu_*.
	 */
	public static final int BTN_P_TBR_ALARMOUT              = R.drawable.mint_p_menu_alarm;
	public static final int BTN_P_TBR_AUDIO                 = R.drawable.mint_p_menu_sound;
	public static final int BTN_P_TBR_CALENDAR              = R.drawable.mint_s_menu_calendar;
	public static final int BTN_P_TBR_CAMERA_FOR_SEARCH     = R.drawable.mint_s_menu_camera;
	public static final int BTN_P_TBR_CAMERA_FOR_WATCH      = R.drawable.mint_p_menu_camera;
	public static final int BTN_P_TBR_EVENT                 = R.drawable.mint_s_menu_event;
	public static final int BTN_P_TBR_FF                    = R.drawable.mint_s_control_ff;
	public static final int BTN_P_TBR_LAYOUT                = R.drawable.mint_p_menu_layout;
	/**
	 * The layout ids map one to one to the mint_p_layout_* drawables, from 1x1 to 4x4.
	 */
	public static final int BTN_P_TBR_LAYOUT_1X1            = R.drawable.mint_p_layout_1x1;
	public static final int BTN_P_TBR_LAYOUT_2X2            = R.drawable.mint_p_layout_2x2;
	public static final int BTN_P_TBR_LAYOUT_3X3            = R.drawable.mint_p_layout_3x3;
	public static final int BTN_P_TBR_LAYOUT_4X4            = R.drawable.mint_p_layout_4x4;
	public static final int BTN_P_TBR_NEXT                  = R.drawable.mint_s_control_next;
	public static final int BTN_P_TBR_PLAYBACK              = R.drawable.mint_s_control_play_and_pause;
	public static final int BTN_P_TBR_PREV                  = R.drawable.mint_s_control_prev;
	public static final int BTN_P_TBR_PTZ                   = R.drawable.mint_p_menu_ptz;
	public static final int BTN_P_TBR_PTZ_ARROWS            = R.drawable.mint_p_ptz_8arrow;
	/**
	 * The PTZ adjustment ids use mint_p_ptz_* drawables whose names match their suffixes.
	 */
	public static final int BTN_P_TBR_PTZ_AUTO_FOCUS        = R.drawable.mint_p_ptz_autofocus;
	public static final int BTN_P_TBR_PTZ_FOCUS_IN          = R.drawable.mint_p_ptz_focus_in;
	public static final int BTN_P_TBR_PTZ_FOCUS_OUT         = R.drawable.mint_p_ptz_focus_out;
	public static final int BTN_P_TBR_PTZ_IRIS_CLOSE        = R.drawable.mint_p_ptz_iris_close;
	public static final int BTN_P_TBR_PTZ_IRIS_OPEN         = R.drawable.mint_p_ptz_iris_open;
	public static final int BTN_P_TBR_PTZ_PRESET            = R.drawable.mint_p_ptz_preset;
	public static final int BTN_P_TBR_PTZ_ZOOM_IN           = R.drawable.mint_p_ptz_zoom_in;
	public static final int BTN_P_TBR_PTZ_ZOOM_OUT          = R.drawable.mint_p_ptz_zoom_out;
	public static final int BTN_P_TBR_RW                    = R.drawable.mint_s_control_rw;

	/**
	 * The CTX ids use common_menu_* drawables: ADD maps to newsite, REMOVE to deletesite and
	 * CLEANUP to removeall, while the others map to the same word.
	 */
	public static final int CTX_ADD     = R.drawable.common_menu_newsite;
	public static final int CTX_CAPTURE = R.drawable.common_menu_capture;
	public static final int CTX_CLEANUP = R.drawable.common_menu_removeall;
	public static final int CTX_REFRESH = R.drawable.common_menu_refresh;
	public static final int CTX_REMOVE  = R.drawable.common_menu_deletesite;
	public static final int CTX_SEARCH  = R.drawable.common_menu_search;
	public static final int CTX_WATCH   = R.drawable.common_menu_watch;
}
