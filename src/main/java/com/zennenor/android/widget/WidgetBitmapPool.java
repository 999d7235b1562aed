/*
 * Lazily created singleton that holds a frame LRU cache of RGB_565 bitmaps limited to 1572864
 * bytes, and a resource cache that decodes each resource id once and then keeps it with no
 * eviction.
 */
package com.zennenor.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

public class WidgetBitmapPool {
	private static WidgetBitmapPool s_instance = null;

	private WidgetBitmapLruCache _frameCache = null;

	private SparseArray<Bitmap> _resourceCache = null;

	public static WidgetBitmapPool getInstance() {
		if (s_instance == null) {
			s_instance = new WidgetBitmapPool();
		}

		return s_instance;
	}

	private WidgetBitmapPool() {
		// At 2 bytes per RGB_565 pixel a 320x240 frame takes 153600 bytes, so about ten such
		// frames fit before eviction.
		_frameCache = new WidgetBitmapLruCache(1024 * 1024 * 3 / 2, Bitmap.Config.RGB_565);

		_resourceCache = new SparseArray<Bitmap>();
	}

	/**
	 * Always stores a bitmap of the given size under index, replacing any earlier one.
	 */
	public Bitmap get(int index, int width, int height) {
		return _frameCache.get(index, width, height);
	}

	public Bitmap getCache(int index) {
		return _frameCache.get(index);
	}

	public Bitmap getBitmapFromResources(Context context, int resId) {
		Bitmap bitmap = _resourceCache.get(resId);

		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			_resourceCache.put(resId, bitmap);
		}

		return bitmap;
	}
}
