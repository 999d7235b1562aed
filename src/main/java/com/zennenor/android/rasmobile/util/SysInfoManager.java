/*
 * Answers device questions for the rest of the app: whether the current configuration is a tablet,
 * and which platform features the running API level has. Each has or supports method is a
 * comparison of API.LEVEL with a version code, so several of them give the same answer by
 * construction.
 */
package com.zennenor.android.rasmobile.util;

import android.content.Context;
import android.os.Build;

import com.s1.android.s1mobile.R;
import com.zennenor.android.rasmobile.MainApp;

public class SysInfoManager {
    private final static String TAG = SysInfoManager.class.getSimpleName();
    private final static boolean DEBUG_LOG = false;

    public static class API {
        /**
         * Read once, when API is first loaded, and it cannot change while the process runs.
         */
        public static final int LEVEL = Build.VERSION.SDK_INT;
    }

    /** The IS_TABLET resource of the current configuration; false with no context yet. */
    public static boolean getTablet() {
        Context context = MainApp.getAppContext();
        return context != null && context.getResources().getBoolean(R.bool.IS_TABLET);
    }

    public static boolean isTablet() {
        return getTablet();
    }

    public static String getDIPDescription() {
        return StringManager.getString(R.string.DIP_DESCRIPSION);
    }

    public static boolean hasHoneycomb() {
        return API.LEVEL >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return API.LEVEL >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasKitKat() {
        return API.LEVEL >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return API.LEVEL >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Honeycomb releases only (API 11 to 13), the tablet-only versions. */
    public static boolean isHoneycomb() {
        return hasHoneycomb() && API.LEVEL < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean supportsActionBar() {
        // Uses the same level test as hasHoneycomb, so these two answers always agree.
        return hasHoneycomb();
    }

    public static boolean supportsDetectingPermenentMenuKey() {
        return API.LEVEL >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean supportsBitmapReconfigure() {
        // Reconfiguring a bitmap needs KITKAT, while reusing one, below, needs only HONEYCOMB.
        return hasKitKat();
    }

    public static boolean supportsBitmapReuse() {
        return hasHoneycomb();
    }
}
