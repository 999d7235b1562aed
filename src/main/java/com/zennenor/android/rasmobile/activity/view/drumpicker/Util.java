/*
 * Converts dip to pixels for the drum pickers: at density 1.5, 40 dip is 60 pixels.
 */
package com.zennenor.android.rasmobile.activity.view.drumpicker;

import android.content.Context;

public class Util {

    /** Pixels per dip of the display. */
    public static float getDisplayScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
