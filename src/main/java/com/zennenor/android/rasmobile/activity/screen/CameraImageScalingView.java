/*
 * Provides pinch-to-zoom and panning over a camera picture inside an inner frame. A two-finger
 * touch listener compares the distance between the fingers on each move and steps a fixed-point
 * scale factor up or down by one step. Leaving the base scale calls show(), which sizes the frame
 * to the camera frame and starts a low-priority thread that posts updateImage about every 50 ms
 * through the static handler. Returning to the base scale calls hide(), which stops that loop and
 * resets all geometry. Single-finger scrolls pan within the bounds computed by updateScale, and
 * each shared Point or Rect is locked on itself.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.SysInfoManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CameraImageScalingView extends FrameLayout implements CameraImageScalingDelegate {

	
	public interface OnImageScalingListener {

		public void onScalingBegan();
		public void onScalingEnded();
	}
	
	
	// ----------------------------------------------------------------
	private static final String TAG = CameraImageScalingView.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	// ----------------------------------------------------------------
	private static final boolean USE_VIDEO_SURFACEVIEW = SysInfoManager.hasHoneycomb();
	/**
	 * Scale values are fixed point with 1024 meaning 1x, because updateScale shifts right by 10,
	 * so the range is 1x to 8x in steps of 1/16x; for example 1024 + 64 = 1088 turns a 640 px
	 * width into 680 px.
	 */
	private static final int MIN_SCALE_FACTOR = 1024;
	private static final int MAX_SCALE_FACTOR = 8192;
	private static final int STEP_FACTOR = 64;
	
	private static final int DRAGGING_STATUS_STARTED = 0;
	private static final int DRAGGING_STATUS_STOPPED = 1;
	
	
	/**
	 * handleMessage does nothing; the handler is used only to run the Runnables the update thread
	 * posts.
	 */
	private static Handler s_handler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
		}
	};
	// ----------------------------------------------------------------

	
	private class MultiDraggingInfo {
		
		/**
		 * Starting as stopped lets onScroll pan until a second finger lands; difference holds the
		 * last measured finger distance in pixels.
		 */
		public int status = DRAGGING_STATUS_STOPPED;
		public double difference = 0;
	}
	
	private boolean _enable = false;
	
	private FrameLayout _imageScalableFrame = null;
	private View _image = null;
	
	/**
	 * MIN_SCALE_FACTOR means not zoomed, and isScaled, scaleUp and scaleDown all branch on that
	 * exact value.
	 */
	private AtomicInteger _scaleFactor = new AtomicInteger(MIN_SCALE_FACTOR);
	/**
	 * Holds the camera frame size while zoomed; it is set by show and updateImage and reset to
	 * zero by hide.
	 */
	private Point _origianlSize = new Point(0, 0);

	/**
	 * The anchor is the center of the frame, e.g. (320, 240) for 640x480, and updateScale centers
	 * the scroll bounds on it.
	 */
	private Point _visibleRectAnchor = new Point(0, 0);
	private Rect _visibleRect = new Rect(0, 0, 0, 0);
	private Rect _scrollableRect = new Rect(0, 0, 0, 0);

	/**
	 * The update thread polls this flag, so clearing it ends its loop at the next check, within
	 * about 50 ms.
	 */
	private AtomicBoolean _runUpdateThread = new AtomicBoolean(false);
	private Thread _updateThread = null;
	
	
	/**
	 * Compared by identity in updateImage, so the drawable is only replaced when the camera
	 * returns a different info object.
	 */
	private BitmapCacheInfo _lastBitmapCacheInfo = null;
	private CameraView _camera = null;
	
	
	/**
	 * Field initializers for the touch and gesture listeners run before this body, so both exist
	 * here. setScalingEnabled must come after _image is built because it calls hide(), which
	 * touches _image.
	 */
	public CameraImageScalingView(Context context) {
		super(context);
		
		/*
		 * 전체 프레임 레이아웃 초기화
		 */
		{
			// -- 프레임 레이아웃
			LayoutParams params = new LayoutParams(0, 0);
			params.gravity = Gravity.CENTER;
	        
	        _imageScalableFrame = new FrameLayout(context);
	        _imageScalableFrame.setLayoutParams(params);
	        _imageScalableFrame.setBackgroundColor(Color.TRANSPARENT);
	        addView(_imageScalableFrame);
		}
		
		/*
		 * 이미지 뷰 레이아웃 초기화
		 */
        {
            // -- 이미지 뷰
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            
            // The view type is fixed once per process by the platform check, and every later cast
            // on _image depends on this choice.
            if (USE_VIDEO_SURFACEVIEW) {
            	_image = new CameraSurfaceView(context);
            }
            else {
            	_image = new VideoBitmapImageView(context);
            	((VideoBitmapImageView)_image).setScaleType(ImageView.ScaleType.FIT_XY);
            }
            _image.setLayoutParams(params);
            _imageScalableFrame.addView(_image);
        }
        
        // -- 기본 값
        setBackgroundColor(Color.TRANSPARENT);
        setScalingEnabled(false, null);
        this.setOnTouchListener(_onScalingListener);
        _gestureDetector = new GestureDetector(context, _gestureListener);
	}	// CameraImageScalingView

	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
		_runUpdateThread.set(false);
		_scaleFactor.set(MIN_SCALE_FACTOR);
	}
	
	public boolean isScalingEnabled() {
		return _enable;
	}
	
	public boolean isScaled() {
		return ( _scaleFactor.get() != MIN_SCALE_FACTOR );
	}
	
	synchronized private void setLastBitmapCacheInfo(BitmapCacheInfo info) {
		_lastBitmapCacheInfo = info;
	}
	
	/**
	 * Does nothing unless scaling is enabled and the view is zoomed. Each call resets the visible
	 * rect and anchor to the full frame, recomputes the scale only when the frame size changed,
	 * and swaps the drawable only when the info object is new.
	 */
	public synchronized void updateImage(BitmapCacheInfo info) {
		
		if (info != null) {
			boolean updated = false;
			
			if (_lastBitmapCacheInfo != info) {
				updated = true;
			}
			
			if (isScalingEnabled() && isScaled()) {
				BitmapDrawable d = info.drawable();
				int width = info.width();
				int height = info.height();
				boolean sizeChanged = false;
				
				synchronized (_origianlSize) {
					int originalWidth = _origianlSize.x;
					int originalHeight = _origianlSize.y;
					
					if (originalWidth != width || originalHeight != height) {
						sizeChanged = true;
					}
					_origianlSize.set(width, height);
				}
				
				synchronized (_visibleRect) {
					_visibleRect.set(0, 0, width, height);
				}
				
				synchronized (_visibleRectAnchor) {
					_visibleRectAnchor.set((width>>1), (height>>1));
				}
				
				// For a frame that went from 640x480 to 1280x720 at scale 2048, this rebuilds the
				// frame size and scroll bounds around the new center (640, 360).
				if (sizeChanged) {
					updateScale(_scaleFactor.get());
				}
				if (updated) {
					if (USE_VIDEO_SURFACEVIEW) {
						((CameraSurfaceView) _image).setBitmapDrawable(d);
					}
					else {
						((VideoBitmapImageView) _image).setImageDrawable(d);
					}
					setLastBitmapCacheInfo(info);
				}
				if (_image.getVisibility() != View.VISIBLE) {
					_image.setVisibility(View.VISIBLE);
				}
				
			}
		}
	}
	
	private OnImageScalingListener _listener = null;
	
	public void setOnImageScalingListener(OnImageScalingListener l) {
		_listener = l;
	}

	
	/**
	 * Enabling makes the frame INVISIBLE, so it takes layout space without drawing until
	 * updateScale shows it; disabling makes it GONE. hide() runs in both cases, so enabling also
	 * resets the zoom and fires onScalingEnded.
	 */
	public synchronized void setScalingEnabled(boolean enable, CameraView camera) {
		
		_enable = enable;

		if (enable) {
			_imageScalableFrame.setVisibility(View.INVISIBLE);
			_camera = camera;
		}
		else {
			_imageScalableFrame.setVisibility(View.GONE);
			_camera = null;
		}
		
		hide();
	}
	
	
	public void stopScaling() {
		hide();
	}

	
	/**
	 * Reads the frame size from _camera, so it needs the camera given to setScalingEnabled. A new
	 * update thread is created only when none is referenced.
	 */
	private synchronized void show() {
		LayoutParams params = null;
		
		synchronized (_origianlSize) {
			_origianlSize.set(_camera.getFrameWidth(), _camera.getFrameHeight());
			int originalWidth = _origianlSize.x;
			int originalHeight = _origianlSize.y;
			params = new LayoutParams(originalWidth, originalHeight);
		}

	    params.gravity = Gravity.CENTER;
	    _imageScalableFrame.setLayoutParams(params);
	    
	    if (_updateThread == null) {
	    	_runUpdateThread.set(true);
	    	_updateThread = new Thread() {
	    		@Override
	    		public void run() {
	    			
	    			while (_runUpdateThread.get() == true) {
	    				// Copying _camera into a local keeps the posted Runnable on that camera
	    				// even if setScalingEnabled(false) clears the field in the meantime.
	    				final CameraView v = _camera;
	    				if (v != null) {
	    					s_handler.post(new Runnable() {
	    						@Override
	    						public void run() {
	    							updateImage(v.getBitmapCacheInfo());
	    						}
	    					});
	    				}
	    				Thread.yield();
	    				try {
							// A 50 ms pause gives at most about 20 refresh posts per second.
							sleep(50);
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
	    			}
	    		}	// run
	    	};	// _updateThread = new Thread() {
	    	_updateThread.setPriority(Thread.MIN_PRIORITY);
	    	_updateThread.start();
	    }	// if (_updateThread == null) {

	    if (_listener != null) {
	    	_listener.onScalingBegan();
	    }
	}
	
	/**
	 * Dropping the thread reference lets the next show() start a new thread. The old thread exits
	 * once it sees the cleared flag.
	 */
	private synchronized void hide() {
		if (_updateThread != null) {
			_runUpdateThread.set(false);
			_updateThread = null;
		}
		_image.setVisibility(View.GONE);
		
    	_scaleFactor.set(MIN_SCALE_FACTOR);
    	
    	synchronized (_origianlSize) {
    		_origianlSize.set(0, 0);
    	}
    	
    	synchronized (_visibleRectAnchor) {
    		_visibleRectAnchor.set(0, 0);
		}
		
		synchronized (_visibleRect) {
    		_visibleRect.set(0, 0, 0, 0);
		}
		
		synchronized (_scrollableRect) {
			_scrollableRect.set(0, 0, 0, 0);
		}

		if (USE_VIDEO_SURFACEVIEW) {
			((CameraSurfaceView) _image).setBitmapDrawable(null);
		}
		else {
			((VideoBitmapImageView) _image).setImageDrawable(null);
		}
		
    	_imageScalableFrame.setLayoutParams(new LayoutParams(0, 0));
    	
    	setLastBitmapCacheInfo(null);
    	
    	if (_listener != null) {
    		_listener.onScalingEnded();
     	}
	}

	
	/**
	 * From 1088, stepping down reaches 1024 and goes through hide(). At 1024 the clamp leaves the
	 * value equal to the current one, so nothing happens.
	 */
	private void scaleDown() {
		int scale = _scaleFactor.get() - STEP_FACTOR;
		int dstScale = Math.max(scale, MIN_SCALE_FACTOR); 
		boolean diffScale = (dstScale != _scaleFactor.get());
		
		if (diffScale) {
			if (dstScale == MIN_SCALE_FACTOR) {
				_scaleFactor.set(dstScale);
				hide();
			} 
			else {
				updateScale(dstScale);
			}
		}
	}	// scaleDown
	
	/**
	 * The first step up from 1024 goes through show() instead of updateScale. At 8192 the clamp
	 * keeps 8192, but updateScale still runs.
	 */
	private void scaleUp() {
		int scale = _scaleFactor.get() + STEP_FACTOR;
		int dstScale = Math.min(scale, MAX_SCALE_FACTOR);
		boolean diffOriginalScale = (dstScale != MIN_SCALE_FACTOR);
		boolean originalScale = (_scaleFactor.get() == MIN_SCALE_FACTOR);

		if (diffOriginalScale && originalScale) {
			_scaleFactor.set(dstScale);
			show();
		}
		else {
			updateScale(dstScale);
		}
	}	// scaleUp
	

	/**
	 * For a 640x480 frame at 2048, this gives 1280x960 and anchor (320, 240). The scroll bounds
	 * become left -320, top -240, right 320 and bottom 240, which is half the extra size on each
	 * side of zero.
	 */
	private void updateScale(int scale) {
		_scaleFactor.set(scale);
		
		int originalWidth = 0;
		int originalHeight = 0;
		
		synchronized (_origianlSize) {
			originalWidth = _origianlSize.x;
			originalHeight = _origianlSize.y;
		}
		
		int width = (originalWidth * scale) >> 10;
		int height = (originalHeight * scale) >> 10;

		int visibleRectAnchorX = 0;
		int visibleRectAnchorY = 0;

		synchronized (_visibleRectAnchor) {
			visibleRectAnchorX = _visibleRectAnchor.x;
			visibleRectAnchorY = _visibleRectAnchor.y;
		}

		synchronized (_scrollableRect) {
			_scrollableRect.left = visibleRectAnchorX - (width >> 1);
			_scrollableRect.top = visibleRectAnchorY - (height >> 1);
			_scrollableRect.right = _scrollableRect.left + width - originalWidth;
			_scrollableRect.bottom = _scrollableRect.top + height - originalHeight;
		}
		
		LayoutParams newParams = new LayoutParams(width, height);
		// 이미지 크기 변경 후 위치 조절
		newParams.gravity = Gravity.CENTER;
		_imageScalableFrame.setLayoutParams(newParams);
		
		// NOTE) 확대된 프레임이 화면 크기를 넘는 경우에만 프레임을 보이게 한다.
		if (MetricUtil.isScreenPortrait()) {
			if (width > MetricUtil.getDisplayWidthPixel()) {
				_imageScalableFrame.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (height > MetricUtil.getDisplayHeightPixel()) {
				_imageScalableFrame.setVisibility(View.VISIBLE);
			}
		}
		
		// A zero move re-clamps the current scroll position into the new bounds.
		scrollTo(0.0f, 0.0f);
	}	// updateScale
	
	/**
	 * Moves the scroll position by a relative amount, clamped to a copy of _scrollableRect taken
	 * under its lock; for example curX 300 plus 50 with right 320 gives 320.
	 */
	private void scrollTo(float distanceX, float distanceY) {
		int curX = getScrollX();
		int curY = getScrollY();
		int toX = (int)(curX + distanceX);
		int toY = (int)(curY + distanceY);

		Rect scrollableRect;
		
		
		synchronized (_scrollableRect) {
			scrollableRect = new Rect(_scrollableRect);
		}
		
		toX = Math.max(toX, scrollableRect.left);
		toY = Math.max(toY, scrollableRect.top);
		toX = Math.min(toX, scrollableRect.right);
		toY = Math.min(toY, scrollableRect.bottom);
		
		if (toX != curX || toY != curY) {
			// The int arguments resolve to View.scrollTo(int, int), not this float overload.
			scrollTo(toX, toY);
		}
	}	// scrollTo
	
	
	private MultiDraggingInfo _draggingDouble = new MultiDraggingInfo();
	
	/**
	 * Consumes every event that has exactly two pointers. Any other pointer count stops the pinch
	 * so onScroll can pan again.
	 */
	private View.OnTouchListener _onScalingListener = new View.OnTouchListener() {
		
		public boolean onTouch(View v, MotionEvent event) {
			boolean consume = false;
			
			if (isScalingEnabled() == false) {
				return consume;
			}
			
			int pointerCount = event.getPointerCount();
			int action = event.getAction();
			
			if (pointerCount == 2) {
				int pointerIndex = event.getActionIndex();
				int actionMasked = event.getActionMasked();
				
				switch (actionMasked) {
				case MotionEvent.ACTION_POINTER_DOWN:
					_draggingDouble.status = DRAGGING_STATUS_STARTED;
					
					MotionEvent.PointerCoords coords0 = new MotionEvent.PointerCoords();
					event.getPointerCoords(0, coords0);
					
					MotionEvent.PointerCoords coords1 = new MotionEvent.PointerCoords();
					event.getPointerCoords(1, coords1);
					
					float x_diff = coords1.x - coords0.x;
					float y_diff = coords1.y - coords0.y;
					
					_draggingDouble.difference = Math.sqrt(x_diff*x_diff+y_diff*y_diff);
					
					break;
				case MotionEvent.ACTION_POINTER_UP:
					_draggingDouble.status = DRAGGING_STATUS_STOPPED;
					break;
					
				case MotionEvent.ACTION_MOVE:
					if (_draggingDouble.status == DRAGGING_STATUS_STARTED) {
						MotionEvent.PointerCoords coords0n = new MotionEvent.PointerCoords();
						event.getPointerCoords(0, coords0n);
						
						MotionEvent.PointerCoords coords1n = new MotionEvent.PointerCoords();
						event.getPointerCoords(1, coords1n);
						
						float x_diff_n = coords1n.x - coords0n.x;
						float y_diff_n = coords1n.y - coords0n.y;
						
						double newDifference = Math.sqrt(x_diff_n*x_diff_n+y_diff_n*y_diff_n);
						double diff = newDifference - _draggingDouble.difference;
						
						// Each move changes the scale by exactly one step whatever the distance
						// moved, and an unchanged distance counts as a step down.
						if (diff > 0) {
							scaleUp();
						}
						else {
							scaleDown();
						}
						
						_draggingDouble.difference = newDifference;
					}
					
					break;
				}
				consume = true;
			}
			else {
				_draggingDouble.status = DRAGGING_STATUS_STOPPED;
			}
			
			return consume;
		}	// onTouch
	};	// onTouchListener
	
	
	
	/**
	 * Returns the same listener instance that this view already uses.
	 */
	public View.OnTouchListener getOnScalingListener() {
		return _onScalingListener;
	}
	
	/**
	 * The touch listener on this view runs inside super.dispatchTouchEvent, so two-finger events
	 * it consumes never reach the gesture detector.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
		if ((result == false) && _gestureDetector != null) {
			result = _gestureDetector.onTouchEvent(ev);
		}
		return result;
	}
	
	private GestureDetector _gestureDetector = null;
	
    /**
     * Pans only while zoomed and not pinching. The detector's distances are passed as offsets to
     * the clamped float scrollTo.
     */
    private GestureDetector.SimpleOnGestureListener _gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            
        	boolean scalingEnabled = isScalingEnabled();
            boolean isScaled = isScaled();
            boolean isDraggingStopped = (_draggingDouble.status == DRAGGING_STATUS_STOPPED);
            boolean consume = false;

            if (scalingEnabled && isScaled && isDraggingStopped) {
                scrollTo(distanceX, distanceY);
                consume = true;
            }
			return consume;
        }
    };
	
}
