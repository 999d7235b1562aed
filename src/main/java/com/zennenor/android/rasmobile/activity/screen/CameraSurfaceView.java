/*
 * Paints the bitmap of the current BitmapDrawable, stretched into a destination rectangle over a
 * black fill. setBitmapDrawable swaps drawables under _lock, marks the new one as displayed and
 * the replaced one as not displayed, then posts an invalidate so that onDraw runs on the UI
 * thread. setSize and onSizeChanged write _dst under its own monitor. onDraw copies _dst into
 * _drawableRect before it takes _lock, so the two locks are never held together.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public class CameraSurfaceView extends View {
	private static final String TAG = CameraSurfaceView.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private BitmapDrawable _drawable = null;
	/**
	 * Holds the drawable replaced by the last setBitmapDrawable call and is used only to flag it
	 * as no longer displayed.
	 */
	private BitmapDrawable _preDrawable = null;

	private final Rect _drawableRect = new Rect();
	private final Rect _dst = new Rect();
	private final Object _lock = new Object();

	public CameraSurfaceView(Context context) {
		super(context);

		_paint.setColor(Color.BLACK);
		_paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	protected void onDetachedFromWindow() {
		Drawable previousDrawable = getDrawable();
		// Passing null flags the current drawable as not displayed, and onDraw then has nothing to
		// paint.
		if (previousDrawable instanceof RecyclingBitmapDrawable) {
			setBitmapDrawable(null);
		}
		super.onDetachedFromWindow();
	}

	private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
		// LayerDrawable layers are walked recursively, so recycling drawables nested at any depth
		// get the flag.
		if (drawable != null && drawable instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			final int layerCount = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < layerCount; i++) {
				notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
			}
		}
	}

	public BitmapDrawable getDrawable() {
		return _drawable;
	}

	public void setBitmapDrawable(final BitmapDrawable drawable) {
		synchronized (_lock) {
			_preDrawable = _drawable;
			_drawable = drawable;
			notifyDrawable(_drawable, true);
			notifyDrawable(_preDrawable, false);
		}
		// postInvalidate rather than invalidate lets callers swap frames from threads other than
		// the UI thread.
		this.postInvalidate();
	}

	public void setSize(Rect dst) {
		synchronized (_dst) {
			_dst.set(dst);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bm = null;
		super.onDraw(canvas);

		synchronized (_dst) {
			_drawableRect.set(_dst);
		}

		synchronized (_lock) {
			if (_drawable != null) {
				bm = _drawable.getBitmap();
			}

			if (bm != null) {
				// The black fill happens only when there is a bitmap; with no bitmap, onDraw
				// leaves the canvas as super drew it.
				canvas.drawColor(Color.BLACK);
				// A null source rectangle draws the whole bitmap, scaled into _drawableRect
				// without keeping its aspect ratio.
				canvas.drawBitmap(bm, null, _drawableRect, _paint);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		synchronized (_dst) {
			// Only right and bottom follow the view size, and left and top keep whatever setSize
			// last set.
			_dst.right = w;
			_dst.bottom = h;
		}

		postInvalidate();
	}
}
