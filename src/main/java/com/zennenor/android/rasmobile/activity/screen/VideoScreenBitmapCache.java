/*
 * Holds one process-wide VideoBitmapPool; initialize evicts all its bitmaps, and bitmapPool always
 * returns the same instance.
 */
package com.zennenor.android.rasmobile.activity.screen;

/**
 * The bitmap pool of the video screen, emptied for each connection.
 */
public class VideoScreenBitmapCache {

    private static final VideoBitmapPool s_pool = new VideoBitmapPool();

    public static void initialize() {
        s_pool.clear();
    }

    public static VideoBitmapPool bitmapPool() {
        return s_pool;
    }
}
