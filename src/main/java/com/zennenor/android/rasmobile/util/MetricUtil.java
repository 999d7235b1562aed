/*
 * Converts between density-independent and physical pixels, and reads screen size, orientation and
 * platform bar heights. All values come from the app's Resources once MainApp has a context, and
 * from the system Resources before that.
 */
package com.zennenor.android.rasmobile.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zennenor.android.rasmobile.MainApp;

public class MetricUtil {
    private final static String TAG = MetricUtil.class.getSimpleName();
    private final static boolean DEBUG_LOG = false;

    private static Resources getResources() {
        return MainApp.getAppContext() != null ? MainApp.getAppContext().getResources() : Resources.getSystem();
    }

    private static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static int getPixelsFromDIP(float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dip at
        // density 1.5 is 4.5 + 0.5 = 5 pixels. Negative values still truncate toward zero.
        return (int) (dip * getDisplayMetrics().density + 0.5f);
    }

    public static int getPixelsFromDP(float dp) {
        return getPixelsFromDIP(dp);
    }

    public static float getDIPFromPixels(float pixels) {
        return pixels / getDisplayMetrics().density;
    }

    public static int getDisplayWidthPixel() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeightPixel() {
        return getDisplayMetrics().heightPixels;
    }

    public static boolean isScreenPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The platform's action bar height, or 0 where the theme gives none. */
    public static int getTitleBarHeightPixel() {
        return dimension("action_bar_default_height");
    }

    public static int getStatusBarHeightPixel() {
        return dimension("status_bar_height");
    }

    private static int dimension(String name) {
        Resources res = getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no dimen of that name, and then 0 is
        // returned instead of looking up a resource.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
