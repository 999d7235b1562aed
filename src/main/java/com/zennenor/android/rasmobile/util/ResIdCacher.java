/*
 * Maps a few fixed resource names to integer ids, keeping ids reflected from the platform's
 * internal R classes in static fields. The static initializer tries both reflective lookups once,
 * when the class loads. getResId then returns the cached value and repeats a lookup only while its
 * field still holds NOT_CACHED. The action bar style id comes straight from the public
 * android.R.attr instead.
 */
package com.zennenor.android.rasmobile.util;

public class ResIdCacher {
    private final static String TAG = ResIdCacher.class.getSimpleName();
    private final static boolean DEBUG_LOG = false;

    /**
     * Equals the -1 that ReflectionUtil.getResourceId returns on failure, so a failed lookup
     * leaves the field uncached and the next getResId call retries it.
     */
    public static final int NOT_CACHED = -1;
    public static final String DIVIDER_HORIZONTAL_DARK_OPAQUE = "divider_horizontal_dark_opaque";
    public static final String THEME_TEXTCOLORPRIMARYDISABLEONLY = "Theme_textColorPrimaryDisableOnly";
    public static final String ACTIONBARSTYLE = "actionBarStyle";

    private static final int mActionBarStyle = android.R.attr.actionBarStyle;

    /* ID container for [divider_horizontal_dark_opaque] from com.android.internal.R$drawable */
    private static int mDivider_Horizontal_Dark_Opaque = -1;

    /* ID container for [Theme_textColorPrimaryDisableOnly] from com.android.internal.R$styleable */
    private static int mTheme_textColorPrimaryDisableOnly = -1;

    static {
        mDivider_Horizontal_Dark_Opaque = ReflectionUtil.getResourceId(ReflectionUtil.DRAWABLE, DIVIDER_HORIZONTAL_DARK_OPAQUE);
        mTheme_textColorPrimaryDisableOnly = ReflectionUtil.getResourceId(ReflectionUtil.STYLEABLE, THEME_TEXTCOLORPRIMARYDISABLEONLY);
    }

    /**
     * Names other than the three constants return NOT_CACHED; resName must be non-null because
     * equals is called on it.
     */
    public static int getResId (String resName) {
        int resId = NOT_CACHED;

        if (resName.equals(DIVIDER_HORIZONTAL_DARK_OPAQUE)) {
            if (mDivider_Horizontal_Dark_Opaque == NOT_CACHED) {
                mDivider_Horizontal_Dark_Opaque = ReflectionUtil.getResourceId(ReflectionUtil.DRAWABLE, resName);
            }
            resId = mDivider_Horizontal_Dark_Opaque;

        } else if (resName.equals(THEME_TEXTCOLORPRIMARYDISABLEONLY)) {
            if (mTheme_textColorPrimaryDisableOnly == NOT_CACHED) {
                mTheme_textColorPrimaryDisableOnly = ReflectionUtil.getResourceId(ReflectionUtil.STYLEABLE, resName);
            }
            resId = mTheme_textColorPrimaryDisableOnly;

        } else if (resName.equals(ACTIONBARSTYLE)) {
            // Taken from a public framework attribute constant, so it needs no reflection or
            // retry.
            resId = mActionBarStyle;
        }

        return resId;
    }
}
