package com.zennenor.android.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.zennenor.android.rasmobile.util.SysInfoManager;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * LRU cache of bitmaps keyed by int. Bitmaps leaving the cache go to a soft-referenced pool.
 * get(key, width, height) reuses them instead of allocating.
 */
@TargetApi(12)
public final class WidgetBitmapLruCache {

	private static final String TAG = WidgetBitmapLruCache.class
			.getSimpleName();

	private static final boolean DEBUG_LOG = false;

	private Set<SoftReference<Bitmap>> _reusableBitmaps = null;

	private LruCache<Integer, Bitmap> _cache = null;

	// Bitmap Setting value
	private Bitmap.Config _config = null;

	public WidgetBitmapLruCache(int maxSize, Bitmap.Config config) {
		_reusableBitmaps = Collections
				.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
		_config = config;
		initialize(maxSize, config);
	}

	private void initialize(final int maxSize, final Bitmap.Config config) {
		_cache = new LruCache<Integer, Bitmap>(maxSize) {
			@Override
			protected void entryRemoved(boolean evicted, Integer key,
					Bitmap oldValue, Bitmap newValue) {
				// Cleared to opaque black before pooling, so a reused bitmap never shows an old
				// frame. This also runs when put replaces an existing key.
				oldValue.eraseColor(0xFF000000);
				_reusableBitmaps.add(new SoftReference<Bitmap>(oldValue));

				super.entryRemoved(evicted, key, oldValue, newValue);
			}

			@Override
			protected int sizeOf(Integer key, Bitmap value) {
				int size = getBitmapSize(value);
				// A zero-size bitmap counts as 1, so every entry still takes part of maxSize. A
				// bitmap larger than maxSize counts as maxSize, so its own put never evicts it.
				return size == 0 ? 1 : Math.min(size, maxSize);
			}
		};
	}

	/**
	 * Always stores under key, pooling any bitmap it replaces. The result is either newly created
	 * or a reused bitmap cleared to black.
	 */
	public Bitmap get(int key, int width, int height) {
		Bitmap bitmap = getBitmapFromReusableSet(width, height);
		if (bitmap == null)
			bitmap = Bitmap.createBitmap(width, height, _config);

		_cache.put(key, bitmap);

		return _cache.get(key);
	}

	public Bitmap get(int key) {
		return _cache.get(key);
	}

	/**
	 * @return a reusable bitmap fitted to the given size, or null if none
	 *         is available
	 */
	@SuppressLint("NewApi")
	protected Bitmap getBitmapFromReusableSet(int width, int height) {
		Bitmap bitmap = null;

		// Iteration over a synchronizedSet needs the set's own lock. Entries that were collected
		// or are immutable are removed on the way.
		synchronized (_reusableBitmaps) {
			if (!_reusableBitmaps.isEmpty()) {
				final Iterator<SoftReference<Bitmap>> iterator = _reusableBitmaps
						.iterator();
				Bitmap item;

				while (iterator.hasNext()) {
					item = iterator.next().get();

					if (null != item && item.isMutable()) {
						// Check to see it the item can be reused.
						if (isReuseableIfConfiguredAs(item, width, height,
								_config)) {
							if (SysInfoManager.supportsBitmapReconfigure()) {
								// A larger pooled bitmap is reconfigured to the exact size.
								// Without reconfigure support only an exact-size match is reused.
								if (item.getWidth() != width
										|| item.getHeight() != height) {
									item.eraseColor(0xFF000000);
									item.reconfigure(width, height, _config);
								}
							}
							bitmap = item;

							// Bitmap was reused, so clear out the item from
							// the reusable set.
							iterator.remove();
							break;
						}
					} else {
						iterator.remove();
					}
				}
			}
		}

		return bitmap;

	}

	@TargetApi(19)
	public static int getBitmapSize(Bitmap bitmap) {
		if (bitmap != null) {
			if (SysInfoManager.hasKitKat()) {
				return bitmap.getAllocationByteCount();
			} else {
				if (SysInfoManager.hasHoneycombMR1()) {
					return bitmap.getByteCount();
				} else {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			}
		}

		return 0;
	}

	@TargetApi(19)
	public static boolean isReuseableIfConfiguredAs(Bitmap bitmap, int width,
			int height, Bitmap.Config config) {
		boolean reusable = false;

		if (bitmap != null) {

			if (SysInfoManager.supportsBitmapReconfigure()) {
				// Example: 320×240 RGB_565 needs 320*240*2 = 153,600 bytes. Any pooled bitmap with
				// at least that many allocated bytes qualifies.
				int newBitmapByteCount = width
						* height
						* WidgetBitmapLruCache.getBytesPerPixel(config);

				if (bitmap.getAllocationByteCount() >= newBitmapByteCount) {
					reusable = true;
				}
			} else if (SysInfoManager.supportsBitmapReuse()) {
				if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
					reusable = true;
				}
			}
		}

		return reusable;
	}

	/**
	 * A helper function to return the byte usage per pixel of a bitmap based on
	 * its configuration.
	 */
	public static int getBytesPerPixel(Bitmap.Config config) {
		if (config == Bitmap.Config.ARGB_8888) {
			return 4;
		} else if (config == Bitmap.Config.RGB_565) {
			return 2;
		} else if (config == Bitmap.Config.ARGB_4444) {
			return 2;
		} else if (config == Bitmap.Config.ALPHA_8) {
			return 1;
		}
		// Unlisted configs are counted as 1 byte per pixel.
		return 1;
	}

}
