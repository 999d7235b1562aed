/*
 * Keeps one mutable BitmapDrawable per integer key in an Android LruCache sized in bytes. The
 * sized get reuses an entry while its dimensions match and otherwise makes and stores a new bitmap
 * in the configured format. Once the byte total passes the budget, the least recently used entries
 * are evicted.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.zennenor.android.rasmobile.MainApp;

/**
 * One mutable bitmap per key, kept while its size stays the same, within a byte budget.
 */
public class VideoBitmapLruCache {

    private final Bitmap.Config mConfig;
    private final LruCache<Integer, BitmapDrawable> mCache;

    public VideoBitmapLruCache(int maxBytes, Bitmap.Config config) {
        mConfig = config;
        mCache = new LruCache<Integer, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(Integer key, BitmapDrawable value) {
                // Entries are weighed in bytes, so maxBytes is a byte count; a 1920x1080 RGB_565
                // bitmap counts 4,147,200.
                return value.getBitmap().getByteCount();
            }
        };
    }

    /** The last bitmap of that key, or null. */
    public BitmapDrawable get(int key) {
        return mCache.get(key);
    }

    /** The bitmap of that key at exactly width x height: the same one while the size is unchanged. */
    public BitmapDrawable get(int key, int width, int height) {
        BitmapDrawable drawable = mCache.get(key);
        Bitmap bitmap = (drawable != null) ? drawable.getBitmap() : null;
        // A size change replaces the entry: a camera moving from 640x480 to 1280x720 gets a new
        // bitmap, and the old drawable leaves the cache.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, mConfig);
            drawable = new BitmapDrawable(MainApp.getAppContext().getResources(), bitmap);
            mCache.put(key, drawable);
        }
        return drawable;
    }

    public void clear() {
        mCache.evictAll();
    }
}
