/*
 * Contract for a view that accepts scaled camera images. updateImage receives a BitmapCacheInfo
 * bundling a key, a target width and height, and a drawable. The two queries report whether
 * scaling is enabled and whether it has been applied.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.graphics.drawable.BitmapDrawable;

public interface CameraImageScalingDelegate {
	static class BitmapCacheInfo {
		private int _key = -1;
		private int _width = 0;
		private int _height = 0;
		private BitmapDrawable _drawable = null;
		private BitmapCacheInfo(int key, int width, int height, BitmapDrawable d) {
			_key = key;
			_width = width;
			_height = height;
			_drawable = d;
		}
		public static BitmapCacheInfo create(int key, int width, int height, BitmapDrawable d) {
			return new BitmapCacheInfo(key, width, height, d);
		}
		/**
		 * Keeps an existing entry's key and drawable and replaces only its size.
		 */
		public static BitmapCacheInfo createFromBitmapCacheInfo(
				BitmapCacheInfo info, int width, int height) {
			return new BitmapCacheInfo(info.key(), width, height, info.drawable());
		}
		public int key() {
			return _key;
		}
		public int width() {
			return _width;
		}
		public int height() {
			return _height;
		}
		public final BitmapDrawable drawable() {
			return _drawable;
		}
	}
	
	void updateImage(BitmapCacheInfo info);
	boolean isScalingEnabled();
	boolean isScaled();
}
