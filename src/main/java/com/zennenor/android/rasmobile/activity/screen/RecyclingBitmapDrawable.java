package com.zennenor.android.rasmobile.activity.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A frame drawable that knows whether a view shows it. Its bitmap belongs to the pool, so it is
 * never recycled here.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private boolean mIsDisplayed = false;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setIsDisplayed(boolean isDisplayed) {
        mIsDisplayed = isDisplayed;
    }
}
