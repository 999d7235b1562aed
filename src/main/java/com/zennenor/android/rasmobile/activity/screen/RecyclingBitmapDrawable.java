/*
 * Behaves as a plain BitmapDrawable over the given bitmap; setIsDisplayed takes the view's notice
 * and changes no state, so the bitmap stays usable after any view stops showing it.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A frame drawable that views tell when they stop showing it. Its bitmap belongs to the bitmap
 * pool, which reuses it, so it is never recycled here.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setIsDisplayed(boolean isDisplayed) {
    }
}
