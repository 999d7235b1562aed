/*
 * An image view that stretches itself to a size set in its frame-layout params, resets to a fixed
 * drawable resource, and returns its drawing cache as the last shown frame.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.s1.android.s1mobile.R;

public class CameraImageView extends VideoBitmapImageView {

	
    private static final String TAG = CameraImageView.class.getSimpleName();
    private static final boolean DEBUG_LOG = false;
	
	private int _width = 0;
	private int _height = 0;

    // --------------------------------------------------------------
	// --------------------------------------------------------------
	private CameraImageView(Context context) {
		super(context);
	}
	
    public CameraImageView(Context context, int bitmapCacheKey) {
        super(context);
        // The drawing cache enabled here is what captureLastFrame returns.
        setDrawingCacheEnabled(true);
    }
		
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	
	/**
	 * Writes into the existing layout params, so the view must already carry FrameLayout params;
	 * other params make the cast throw. It always returns true.
	 */
	public boolean setSize(int width, int height) {
		_width = width;
		_height = height;

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.getLayoutParams();
		params.width = _width;
		params.height = _height;
		
		setScaleType(ImageView.ScaleType.FIT_XY);
		
		return true;
	}
	
	public void clear() {
		setImageResource(R.drawable.deprecated);
	}
	
	/**
	 * Returns the view's current drawing cache.
	 */
	public synchronized Bitmap captureLastFrame() {
		return this.getDrawingCache();
	}	// captureLastFrame


/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////

}
