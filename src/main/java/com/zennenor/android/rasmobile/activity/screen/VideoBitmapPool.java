/*
 * Wraps one VideoBitmapLruCache keyed by camera number, so the video screen gets a writable bitmap
 * per camera and can read back its latest frame.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The frame bitmaps of the video screen, one per camera, in the pixel format of the SDK's frames.
 */
public class VideoBitmapPool {

    /**
     * RGB_565 takes 2 bytes per pixel, which the byte budget below assumes.
     */
    public static final Bitmap.Config COLOR_CONFIG = Bitmap.Config.RGB_565;

    /** Room for every camera at full HD. */
    private final VideoBitmapLruCache mCache = new VideoBitmapLruCache(32 * 1920 * 1080 * 2, COLOR_CONFIG);

    /** The camera's bitmap at width x height, reused while the size stays. */
    public BitmapDrawable getAllocated(int camera, int width, int height) {
        return mCache.get(camera, width, height);
    }

    /** The camera's last frame, or null. */
    public BitmapDrawable getCached(int camera) {
        return mCache.get(camera);
    }

    /**
     * Package-private; VideoScreenBitmapCache.initialize calls it.
     */
    void clear() {
        mCache.clear();
    }
}
