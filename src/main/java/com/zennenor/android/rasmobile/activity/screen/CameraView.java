/*
 * Shows one camera's video as a FrameLayout that stacks a CameraImageView under a
 * CameraOverlayView carrying the title, status and date/time. draw(FrameImage) copies each frame's
 * pixel bytes into a pooled per-camera bitmap and shows it. While zoomed or scalable, it also
 * copies the frame into the shared DrawingCache bitmap and records a BitmapCacheInfo for it. When
 * the frame's origin size changes, updateSize is posted; it fits the children into the grid cell
 * according to the aspect mode and stores the result as _frameWidth/_frameHeight. _grid must be
 * set before updateSize runs. Touches reach the GestureDetector, and through it the tap and press
 * listeners, only while the image is not zoomed.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennenor.android.rasmobile.FunctionalDescription;
import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.data.FrameImage;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.redx.RDate;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.util.PeerMemory;
import com.zennenor.android.sdk.util.DateTimeConverter;
import com.s1.android.s1mobile.R;

import java.nio.ByteBuffer;

@SuppressLint("ViewConstructor")
public class CameraView extends FrameLayout {
	private static final String TAG = CameraView.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	private static final boolean DEBUG_UI = false;

	/**
	 * View ids given to the image child and the overlay child.
	 */
	private static final int ID_IMAGE = 0x7061;
	private static final int ID_OVERLAY = 0x7062;

	public interface OnSingleTappedListener {
		public void onSingleTapped(int index);
	}

	public interface OnLongPressedListener {
		public void onLongPressed();
	}

	public interface OnDoubleTappedListener {
		public void onDoubleTapped();
	}

	/**
	 * Each listener may be null; the gesture callbacks check for null before calling it.
	 */
	OnSingleTappedListener _singleTappedListener = null;
	OnLongPressedListener _longPressedListener = null;
	OnDoubleTappedListener _doubleTappedListener = null;

	/**
	 * Inner, not static, because it reads the enclosing view's _title, context and camera id.
	 */
	public class CapturedInfo {
		public String title = "";
		public String datetime = "";
		public Bitmap bitmap = null;
		public RSize originSize = new RSize();

		public CapturedInfo(String title, long frametime, Bitmap bitamp, RSize originSize) {
			final RDateTime dateTime = DateTimeConverter.longToDateTime(frametime);
			this.title = title;

			// The title argument is replaced by the view's own title, with every character other
			// than a letter, digit, dot or hyphen turned into an underscore, so "Front Door #1"
			// becomes "Front_Door__1".
			this.title = CameraView.this._title.replaceAll("[^a-zA-Z0-9.-]", "_");
			if (this.title.length() == 0) {
				// An empty title falls back to the camera string resource plus the one-based
				// camera number, so camera id 0 gives a suffix of 1.
				this.title = getContext().getString(R.string.RS_CAM) + (getCameraId() + 1);
			}

			// Produces YYMMDD_hhmmss, each field zero-padded to two digits, with the year reduced
			// modulo 100.
			final String format = "%02d%02d%02d_%02d%02d%02d";

			datetime = String.format(format, dateTime.date().year() % 100, dateTime.date().month(), dateTime.date().day(), dateTime.time().hour(),
					dateTime.time().minute(), dateTime.time().second());

			// The bitmap reference is kept as given, while originSize is set into this object's
			// own RSize.
			this.bitmap = bitamp;
			this.originSize.set(originSize);
		}
	}
	
	/**
	 * Process-wide singleton holding a single slot, key 0, in a VideoBitmapLruCache that every
	 * CameraView shares as the zoom source frame.
	 */
	public static class DrawingCache {
		private static DrawingCache s_instance = new DrawingCache();
		private VideoBitmapLruCache _cacheExtra = new VideoBitmapLruCache(1920 * 1080 * 2, VideoBitmapPool.COLOR_CONFIG);
		
		private DrawingCache() {
			
		}
		
		static public DrawingCache getInstance() {
			return s_instance;
		}
		
		/**
		 * Blackens the slot-0 bitmap in place when it exists and is not recycled; it allocates
		 * nothing.
		 */
		void clear() {
			BitmapDrawable drawable = _cacheExtra.get(0);
			if (drawable != null) {
				Bitmap bitmap = drawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.eraseColor(Color.BLACK);
				}
			}
		}
		
		/**
		 * Asks the cache for slot 0 at the given frame size. draw uses this form before copying
		 * pixels in.
		 */
		BitmapDrawable get(int width, int height) {
			return _cacheExtra.get(0, width, height);
		}
		
		BitmapDrawable get() {
			return _cacheExtra.get(0);
		}
	}

	/**
	 * Guards _bitmapCacheInfo, which draw, the resize paths, clear and getBitmapCacheInfo all
	 * touch.
	 */
	private Object _bitmapCacheLock = new Object();
	private CameraImageScalingDelegate.BitmapCacheInfo _bitmapCacheInfo = null;
	
	private CameraGrid _grid = null;
	private CameraImageView _imageView = null;
	private CameraOverlayView _overlayView = null;

	private int _cameraId = -1;
	private boolean _isCameraActivated = false;

	/**
	 * The size last given to both children by setChildrenSize; it stays 0 until updateSize has
	 * run.
	 */
	private int _frameWidth = 0;
	private int _frameHeight = 0;
	private RSize _originSize = new RSize();
	private int _aspectRatio = ASPECT_RATIO_ORIGINAL;
	private String _title = "";
	/**
	 * Starts at -1, which matches none of the statuses (0, 2, 4) that force the overlay visible.
	 */
	private int _status = -1;
	private long _lastFrameTime = 0;
	
	private boolean _isScalable = false;

	private RDate _lastDate = new RDate();

	private GestureDetector _gestureDetector = null;

	private GestureDetector.SimpleOnGestureListener _gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector keep following the gesture, so taps and
			// long presses can be recognised.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (_longPressedListener != null) {
				_longPressedListener.onLongPressed();
			}
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Reports this view's camera id, and consumes the tap only when a listener is set.
			boolean ret = false;

			if (_singleTappedListener != null) {
				_singleTappedListener.onSingleTapped(_cameraId);
				ret = true;
			}

			return ret;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// The double tap is consumed even with no listener.
			if (_doubleTappedListener != null) {
				_doubleTappedListener.onDoubleTapped();
			}

			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return true;
		}
	};

	public CameraView(Context context, int cameraId) {
		super(context);
		_cameraId = cameraId;

		final int id = ID_IMAGE;

		// Both children are made non-focusable and non-clickable, so touches fall through to this
		// layout.
		CameraImageView img = new CameraImageView(context, _cameraId);
		img.setId(id);

		/*
		 * Blank 관련(OEM)일 경우 background를 0으로 설정한다.
		 */
		if (OemManager.Themes.isBlank())
			img.setBackgroundColor(0);
		else	
			img.setBackgroundColor(Color.BLACK);
		
		img.setFocusableInTouchMode(false);
		img.setFocusable(false);
		img.setLongClickable(false);
		img.setClickable(false);

		FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		fparams.gravity = Gravity.CENTER;

		final int margin = 0;
		fparams.setMargins(margin, margin, margin, margin);

		addView(img, fparams);
		_imageView = img;
		
		final int overlay_id = ID_OVERLAY;
		
		CameraOverlayView overlay = new CameraOverlayView(context);
		overlay.setId(overlay_id);
		overlay.setCameraId(_cameraId);

		overlay.setBackgroundColor(Color.TRANSPARENT);
		overlay.setFocusableInTouchMode(false);
		overlay.setFocusable(false);
		overlay.setLongClickable(false);
		overlay.setClickable(false);

		fparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		fparams.gravity = Gravity.CENTER;

		// The overlay is inset 2 pixels on every side from the image.
		final int underline_margin = 2;
		
		fparams.setMargins(underline_margin, underline_margin, underline_margin, underline_margin);
		addView(overlay, fparams);
		_overlayView = overlay;

		setFocusableInTouchMode(false);
		setFocusable(false);
		setLongClickable(false);
		// Being clickable makes super.dispatchTouchEvent return true for touches, and
		// dispatchTouchEvent needs that before it feeds the gesture detector.
		setClickable(true);

		/*
		 * Blank 관련(OEM)일 경우 background를 0으로 설정한다.
		 */
		if(OemManager.Themes.isBlank())
			setBackgroundColor(0);
		else 
			setBackgroundColor(Color.BLACK);
		_gestureDetector = new GestureDetector(getContext(), _gestureListener);
	}

	public void setOnSingleTappedListener(OnSingleTappedListener listener) {
		_singleTappedListener = listener;
	}

	public void setOnLongPressedListener(OnLongPressedListener listener) {
		_longPressedListener = listener;
	}

	public void setOnDoubleTappedListener(OnDoubleTappedListener listener) {
		_doubleTappedListener = listener;
	}

	public void setGrid(CameraGrid grid) {
		_grid = grid;
	}

	public void setLastFrameTime(long frameTime) {
		_lastFrameTime = frameTime;
	}

	public final long getLastFrameTime() {
		return _lastFrameTime;
	}

	public final RDate getLastDate() {
		return _lastDate;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public int getCameraId() {
		return _cameraId;
	}

	public void setCameraActivated(final boolean activate) {
		_isCameraActivated = activate;
	}

	public boolean getCameraActivated() {
		return _isCameraActivated;
	}

	/**
	 * Shows the drawable directly, without touching the frame time, origin size or bitmap cache.
	 */
	public void draw(final BitmapDrawable drawable) {
		_imageView.setImageDrawable(drawable);
	}
	
	@SuppressLint("DefaultLocale")
	public void draw(final FrameImage frameImage) {
		/*
		 * INCOMING FRAME -> CAMERA IMAGE VIEW
		 */
		boolean sizeChanged = _originSize.equals(frameImage.originSize) == false;
		_originSize.set( frameImage.originSize );

		byte[] byteBuffer = PeerMemory.allocateByteArray(frameImage.buffer, frameImage.bufferSize);

		ByteBuffer image_byte_buffer = ByteBuffer.wrap(byteBuffer);
		
		image_byte_buffer.position(0);
		try {
			// The pooled bitmap is sized by cvtSize, not originSize. copyPixelsFromBuffer throws
			// if the buffer holds too few bytes; the catch below logs that, and the time and size
			// updates still run.
			final BitmapDrawable drawable = VideoScreenBitmapCache.bitmapPool().getAllocated(_cameraId, frameImage.cvtSize.width(), frameImage.cvtSize.height());
			Bitmap bm = drawable.getBitmap();
			if (bm != null) {
				bm.copyPixelsFromBuffer(image_byte_buffer);
			}
			_imageView.setImageDrawable(drawable); /* draw image */
			// The second copy into the shared DrawingCache happens only while zoomed or scalable.
			if (_imageScalingDelegate.isScaled() || isScalable()) {
				synchronized (_bitmapCacheLock) {
					BitmapDrawable d = DrawingCache.getInstance().get(frameImage.cvtSize.width(), frameImage.cvtSize.height());
					bm = d.getBitmap();
					if (bm != null) {
						// The first copy advanced the buffer's position, so it is rewound before
						// the same bytes are read again.
						image_byte_buffer.position(0);
						bm.copyPixelsFromBuffer(image_byte_buffer);
					}
					// Records the shared slot-0 drawable together with the current child size.
					_bitmapCacheInfo = CameraImageScalingDelegate.BitmapCacheInfo.create(_cameraId, _frameWidth, _frameHeight, DrawingCache.getInstance().get());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		// The overlay date/time is refreshed only when the frame time differs from the previous
		// frame's.
		long preFrameTime = _lastFrameTime;
		_lastFrameTime = frameImage.frameTime;

		if (preFrameTime != _lastFrameTime) {
			_overlayView.updateDateTime(_lastFrameTime);
		}

		if (FunctionalDescription.ENABLE_CAMERA_SCREEN_DEBUG_VIEW) {
			final String sizeText = String
					.format("%dx%d", Integer.valueOf(_originSize.width()), Integer.valueOf(_originSize.height()));
			_overlayView.updateDebugViewField(1, sizeText);
		}

		// Re-layout when the frame size has changed
		if (sizeChanged) {
			// Posting runs updateSize and its layout requests on the UI thread's message queue,
			// after this call returns.
			post(new Runnable() {
				@Override
				public void run() {
					updateSize();
				}
			});
		}
	}

	/**
	 * Dropping the cache info and turning scalable off means later frames skip the second copy
	 * unless the delegate reports a zoom.
	 */
	public void clear() {
		_imageView.clear();
		_overlayView.clearDateTime();

		synchronized (_bitmapCacheLock) {
			_bitmapCacheInfo = null;
		}
		setScalable(false);
	}

	public void showOverlayView(boolean show) {
		if (_status == 0 || _status == 2 || _status == 4) {
			// The overlay always stays visible for these statuses.
			show = true;
		}
		_overlayView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		_overlayView.updateUiVisibility();
	}

	public boolean isOverlayViewShowing() {
		return (_overlayView.getVisibility() == View.VISIBLE);
	}

	public void showDateTime(boolean show) {
		_overlayView.showDateTime(show);
	}

	public void showDate(boolean show) {
		_overlayView.showDate(show);
	}

	public void showAudio(boolean show) {
		_overlayView.showAudio(show);
	}

	public void moveDateTimeViewUp(boolean beUpper) {
		_overlayView.moveDateTimeViewUp(beUpper);
	}

	public void setTitle(String title) {
		// compareTo throws NullPointerException on a null title. An unchanged title returns early
		// without touching the overlay.
		if (_title.compareTo(title) == 0) {
			return;
		}

		_title = title;
		_overlayView.setTitle(_title);
	}

	public void setPTZ(boolean isPTZ) {
		_overlayView.setPTZ(isPTZ);
	}

	public void setStatus(int status) {
		_status = status;
		_overlayView.setStatus(_status);
	}

	public void updateDebugViewField(int debugViewField, String string) {
		_overlayView.updateDebugViewField(debugViewField, string);
	}

	public void updateOverlay() {
		_overlayView.updateUiVisibility();
	}

	private static final int ASPECT_RATIO_ORIGINAL = 0;
	private static final int ASPECT_RATIO_STRETCH_TO_SQUARE = 1;
	private static final int ASPECT_RATIO_FIT_TO_SCREEN = 2;

	/**
	 * Alternates between the original aspect and filling the whole cell.
	 */
	public void toggleAspectRatio() {
		int prevRatio = _aspectRatio;
		
		_aspectRatio = prevRatio == ASPECT_RATIO_ORIGINAL ? ASPECT_RATIO_FIT_TO_SCREEN : ASPECT_RATIO_ORIGINAL;
		updateSize();
		synchronized (_bitmapCacheLock) {
			if (_bitmapCacheInfo != null) {
				_bitmapCacheInfo = CameraImageScalingDelegate.BitmapCacheInfo.createFromBitmapCacheInfo(_bitmapCacheInfo, _frameWidth, _frameHeight);
			}
		}
	}

	/**
	 * Example with a 1920x1080 frame in an 800x600 cell: 1080*800 = 864000 <= 1920*600 = 1152000,
	 * so the width is the limit, giving 800 by 450. A 640x480 frame in a 600x300 cell takes the
	 * else branch, giving 400 by 300.
	 */
	public void updateSize() {
		int display_width = _grid.width;
		int display_height = _grid.height;

		MetricUtil.isScreenPortrait();

		if (_aspectRatio == ASPECT_RATIO_ORIGINAL) {

			int imageWidth = _originSize.width();
			int imageHeight = _originSize.height();


			// A frame size that is not known yet is treated as 4:3, so the ratios below never
			// divide by zero.
			if (imageWidth == 0 || imageHeight == 0) {
				imageWidth = 4;
				imageHeight = 3;
			}

			if (imageHeight * display_width <= imageWidth * display_height) {
				float aspect_ratio_value = (float) imageHeight / (float) imageWidth;
				int visible_image_width = display_width;
				// The int cast truncates, so the computed side can fall up to one pixel short.
				int visible_image_height = (int) (visible_image_width * aspect_ratio_value);

				setChildrenSize(visible_image_width, visible_image_height);
			} else {
				int visible_image_height = display_height;
				float aspect_ratio_value = (float) imageWidth / (float) imageHeight;
				int visible_image_width = (int) (visible_image_height * aspect_ratio_value);

				setChildrenSize(visible_image_width, visible_image_height);
			}
		} else if ( _aspectRatio == ASPECT_RATIO_STRETCH_TO_SQUARE ) {
			int visible_image_width = display_width;
			int visible_image_height = display_width;

			setChildrenSize(visible_image_width, visible_image_height);
		}
		else if ( _aspectRatio == ASPECT_RATIO_FIT_TO_SCREEN ) {
			// always Full screen
			int visible_image_width = display_width;
			int visible_image_height = display_height;

			setChildrenSize(visible_image_width, visible_image_height);
		}
		requestLayout();
	}

	/**
	 * Both children always get the same size, and any cached bitmap info is rebuilt for that size.
	 */
	private void setChildrenSize(int viewWidth, int viewHeight) {
		_frameWidth = viewWidth;
		_frameHeight = viewHeight;

		_imageView.setSize(_frameWidth, _frameHeight);
		_overlayView.setSize(_frameWidth, _frameHeight);
		
		synchronized (_bitmapCacheLock) {
			if (_bitmapCacheInfo != null) {
				_bitmapCacheInfo = CameraImageScalingDelegate.BitmapCacheInfo.createFromBitmapCacheInfo(_bitmapCacheInfo, _frameWidth, _frameHeight);
			}
		}

		requestLayout();
	}

	public CapturedInfo captureLastFrame() {
		// The overlay title passed here is replaced inside CapturedInfo by this view's sanitised
		// _title.
		return new CapturedInfo(_overlayView.getTitle(), _lastFrameTime, _imageView.captureLastFrame(), _originSize);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = super.dispatchTouchEvent(event);

		// The detector only sees events the children or this clickable view already consumed, and
		// it sees none while the delegate reports a zoom, so taps made then never reach the
		// listeners.
		if (result && _gestureDetector != null) {
			 if (_imageScalingDelegate == null || !_imageScalingDelegate.isScaled()) {
				 result = _gestureDetector.onTouchEvent(event);
			 }
		}

		return result;
	}
	
	private CameraImageScalingDelegate _imageScalingDelegate = null;
	public void setImageScalingDelegate(CameraImageScalingDelegate delegate) {
		_imageScalingDelegate = delegate;
	}

	public boolean isScalable() {
		return _isScalable;
	}

	public void setScalable(boolean _isScalable) {
		this._isScalable = _isScalable;
	}
	
	/**
	 * Returns the shared reference read under the lock, not a copy.
	 */
	public CameraImageScalingDelegate.BitmapCacheInfo getBitmapCacheInfo() {
		synchronized (_bitmapCacheLock) {
			return _bitmapCacheInfo;
		}
	}

	public int getFrameWidth() {
		return _frameWidth;
	}
	
	public int getFrameHeight() {
		return _frameHeight;
	}
}
