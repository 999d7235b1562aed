/*
 * Hosts a fixed pool of camera tiles inside a grid holder, optionally with a pinch-scaling
 * overlay, and relays taps, grid changes, page changes and scaling events to a UiControlDelegate
 * as numeric control codes with Bundles. The constructor builds the pool through bootstrap, and
 * initialize must then run to activate the first N tiles, pick a grid type and lay out pages
 * before cameras are drawn or queried. Frames reach a tile either directly or through
 * syncronizedDrawImage, which blocks its caller until the posted draw has run. captureLastFrame
 * grabs the current camera's last frame on the calling thread, writes it as a JPEG on a background
 * task and reports back through a listener on the UI thread.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.delegate.UiControlDelegate;
import com.zennenor.android.rasmobile.data.FrameImage;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.core.RCore;
import com.s1.android.s1mobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoScreenView extends RelativeLayout
    implements CameraView.OnSingleTappedListener
    , CameraView.OnDoubleTappedListener
    , CameraView.OnLongPressedListener
    , CameraImageScalingView.OnImageScalingListener
    , CameraGridHolder.OnMintCameraGridHolderListener
    , UiControlDelegate
{
	//----------------------------------------------------------------------------------------------
	// Private Attributes
	//
	private static final String TAG = VideoScreenView.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	// 메모리 정보 분석 옵션
	private static final boolean LOG_MEMORY_USAGE = DEBUG_LOG;
	private MemoryUsage _memoryUsage = null;

	public static final String BUNDLE_PARAM_CAMERA = "CAMERA";
	public static final String BUNDLE_PARAM_FRAMETIME = "FRAME_TIME";
	public static final String BUNDLE_PARAM_DATE_TIME = "DATE_TIME";

	/**
	 * Receives the outcome of captureLastFrame. Early failures report false with an empty path. A
	 * write failure after a file name was reserved reports false together with that path.
	 */
	public interface OnCaptureFrameListener {
		public void onCaptureFrameResult(boolean success, String filepath);
	}

	/**
	 * bootstrap always creates this many tiles, so valid camera ids for the per-camera setters are
	 * 0 to 31.
	 */
	protected final static int MAX_CAMERA_COUNT = 32;
	/**
	 * Frame resolution requested from RCore for multi-camera grids, and for single-camera view on
	 * displays no wider than 512 pixels.
	 */
	private final static int DEFAULT_IMAGE_WIDTH = 512;
	private final static int DEFAULT_IMAGE_HEIGHT = 256;

	/**
	 * Tile i is constructed with camera id i, so list index and camera id coincide throughout.
	 */
	private List<CameraView> _cameraViewList = null;
	private CameraGridHolder _holder = null;
	private CameraImageScalingView _scalableView = null;
	
	private Context _context = null;
	private int _cameraCount = 0;
	/**
	 * Allocated by initialize with one slot per active camera, and refilled in place by
	 * getCameraList, so every caller shares the same array.
	 */
	private boolean[] _cameras = null;
	private int _selectedGridType = 0;
	private UiControlDelegate _owner = null;
	private View.OnLongClickListener _longClickListener = null;

	@SuppressWarnings("unused")
	private VideoScreenView(Context context) {
		super(context);
	}
	
	/**
	 * _scalableView must exist before bootstrap runs, because bootstrap hands it to every tile and
	 * adds it after the holder so it sits on top.
	 */
	public VideoScreenView(Context owner, UiControlDelegate delegate, boolean imageScalable, boolean isSwipable) {
		super(owner);

		_context = owner;
		_owner = delegate;
		
		if (imageScalable) {
			_scalableView = new CameraImageScalingView(_context);
			_scalableView.setOnImageScalingListener(this);

			// The overlay takes the cell size CameraGridUtil reports for grid type 1 and is
			// centred in this layout.
			Point size = CameraGridUtil.gridTypeToSize(1);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.x, size.y);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			_scalableView.setLayoutParams(params);
		}
		
		_cameraViewList = new ArrayList<CameraView>();
		_holder = new CameraGridHolder(owner, _selectedGridType, isSwipable);
		
		bootstrap();

		// 화면을 켜 놓는다.
		setKeepScreenOn(true);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (_scalableView != null) {
			_scalableView.stopScaling();
			_scalableView = null;
		}
	}

	/**
	 * Recomputes the overlay's layout params so it matches the size CameraGridUtil reports for
	 * grid type 1 under the new configuration.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (_scalableView != null) {
			Point size = CameraGridUtil.gridTypeToSize(1);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.x, size.y);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			_scalableView.setLayoutParams(params);
		}
	}
	
	/**
	 * Runs once from the constructor. A second call would append another 32 tiles to the list and
	 * try to add the holder again.
	 */
	public void bootstrap() {
		setClickable(false);
		setLongClickable(false);
		setFocusable(false);
		setFocusableInTouchMode(false);

		if ( OemManager.Themes.isBlank()) {
			setBackgroundColor(Color.TRANSPARENT);
		} else {
			setBackgroundColor(Color.BLACK);
		}
		for (int i = 0; i < MAX_CAMERA_COUNT; ++i) {
			CameraView camera = new CameraView(_context, i);
			camera.setOnSingleTappedListener(this);
			camera.setOnDoubleTappedListener(this);
			camera.setOnLongPressedListener(this);
			camera.setImageScalingDelegate(_scalableView);
			_cameraViewList.add(camera);
		}

		_holder.setOnMintCameraGridHolderListener(this);
		addView(_holder);
		
		if (_scalableView != null) {
			addView(_scalableView);
		}
	}
	
	/**
	 * Auto layout is on here, so the current grid type passed as default is ignored and camera 0
	 * is the target.
	 */
	public int initialize(int cameraMax) {
		return initialize(cameraMax, true, _selectedGridType, 0);
	}
	
	/**
	 * Activates tiles 0..cameraMax-1 and deactivates the rest, then chooses a grid type. With
	 * autoLayout it takes the first of types 1–3 whose page capacity holds all cameras: for 5
	 * cameras where types 1 and 2 hold fewer but type 3 holds 5, it picks 3; if none of 1–3 fits,
	 * the loop exits with 4 unchecked. When the overlay exists, targetCamera must be a valid list
	 * index. Returns the chosen type.
	 */
	public int initialize(int cameraMax, boolean autoLayout, int defaultLayout, int targetCamera) {
		// Video Screen Sample Bitmap을 초기화 시킨다.
		VideoScreenBitmapCache.initialize();

		_cameraCount = cameraMax;
		_cameras = new boolean[_cameraCount];

		int index = 0;
		for (CameraView camera : _cameraViewList) {
			if (index < _cameraCount) {
				camera.setCameraActivated(true);
			} else {
				camera.setCameraActivated(false);
			}
			++index;
		}
		
		if (autoLayout == true) {
			// pick the smallest grid type whose page capacity holds all cameras
			int layout = 1;
			for (; layout < 4; layout++) {
				if (CameraGridUtil.capacityPerPageIn(layout) >= _cameraCount) {
					break;
				}
			}
			_selectedGridType = layout;
		} else {
			_selectedGridType = defaultLayout;
		}

		if (_scalableView != null) {
			CameraView view = _cameraViewList.get(targetCamera);
			view.setScalable(true);

			// Zoom is only enabled when a single camera fills the page, which is grid type 1.
			_scalableView.setScalingEnabled(_selectedGridType == 1, _cameraViewList.get(targetCamera));
		}
		
		// The holder receives the whole pool, inactive tiles included.
		_holder.initialize(_cameraViewList);
		changeLayout(_selectedGridType, targetCamera);
		
		return _selectedGridType;
	}
	
	/**
	 * frameimage.camera indexes the tile list directly.
	 */
	private void draw(FrameImage frameimage) {
		_cameraViewList.get(frameimage.camera).draw(frameimage);
	}
	
	/**
	 * Blocks the caller until the posted draw has run on the UI thread. The caller holds the
	 * runnable's monitor from before post until wait releases it, and run notifies on that same
	 * object, so the notify cannot fire before the caller waits. Called on the UI thread, it would
	 * wait for a runnable that only that thread can run. An interrupt ends the wait without
	 * waiting for the draw.
	 */
	public void syncronizedDrawImage(final FrameImage frameimage) {
		Runnable redrawRunnable = new Runnable() {
			@Override
			public void run() {
				draw(frameimage);
				synchronized(this) {
					notify();
				}
			}
		};
		synchronized(redrawRunnable) {
			post(redrawRunnable);
			try {
				redrawRunnable.wait();
			} catch (InterruptedException e) {
			}
		}
	}
	
	public void changeLayout(int type) {
		_selectedGridType = type;
		_holder.changeGrids(_selectedGridType);
	}
	
	public void changeLayout(int type, int target) {
		_selectedGridType = type;
		_holder.changeGrids(_selectedGridType, target);
	}

	public void moveToPage(int page, boolean startAt0Base) {
		_holder.moveToPage(page, startAt0Base);
	}

	public void moveToCamera(int cameraId, boolean startAt0Base) {
		_holder.moveToCamera(cameraId, startAt0Base);
	}

	/**
	 * List.get throws for ids outside 0..31, so the null check only covers a null entry.
	 */
	public void setCameraTitle(int cameraId, String title) {
		CameraView camera = _cameraViewList.get(cameraId);
		if (camera != null) {
			camera.setTitle(title);
		}
	}

	public void setCameraPtz(int cameraId, boolean ptz) {
		CameraView camera = _cameraViewList.get(cameraId);
		if (camera != null) {
			camera.setPTZ(ptz);
		}
	}

	/**
	 * Only status 1 makes the tile scalable; any other status clears it.
	 */
	public void setCameraStatus(int cameraId, int status) {
		CameraView camera = _cameraViewList.get(cameraId);
		if (camera != null) {
			camera.setStatus(status);
			camera.setScalable(status == 1);
		}
	}

	public void setCameraScalable(int cameraId, boolean scalable) {
		CameraView camera = _cameraViewList.get(cameraId);
		if (camera != null) {
			camera.setScalable(scalable);
		}
	}
	
	public void updateCameraDebugView(int cameraId, int key, String value) {
		CameraView camera = _cameraViewList.get(cameraId);
		if (camera != null) {
			camera.updateDebugViewField(key, value);
		}
	}

	public void updateCameraOverlay(int cameraId) {
		CameraView camera = _cameraViewList.get(cameraId);
		if (camera != null) {
			camera.updateOverlay();
		}
	}
	
	/**
	 * initialize must have run, since _cameras is allocated there; each slot is re-queried from
	 * the holder on every call.
	 */
	public boolean[] getCameraList() {
		for (int camera = 0; camera < _cameraCount; ++camera) {
			_cameras[camera] = _holder.isCameraInCurrentPage(camera);
		}
		return _cameras;
	}
	
	/**
	 * Returns the lowest active camera id on the current page, for example 4 when cameras 4–7 are
	 * shown, and 0 when none is.
	 */
	public int getCurrentCamera() {
		int camera = 0;
		for ( ; camera < _cameraCount; ++camera) {
			if (_holder.isCameraInCurrentPage(camera)) {
				break;
			}
		}
		return (camera < _cameraCount ? camera : 0);
	}
	
	public int getSelectedLayoutType() {
		return _selectedGridType;
	}
	
	public int getCurrentPageCameraCapacity() {
		return CameraGridUtil.capacityPerPageIn(_selectedGridType);
	}
	
	public boolean isCameraInCurrentPage(int camera) {
		return _holder.isCameraInCurrentPage(camera);
	}
	
	public boolean isDrawable() {
		return _holder.isDrawable();
	}
	
	/**
	 * Checks only the pool size, so inactive tiles below 32 also count as valid.
	 */
	public boolean isCameraValid(int camera) {
		return camera < _cameraViewList.size();
	}
	
	protected CameraGridHolder getHolder() {
		return _holder;
	}
	
	protected List<CameraView>getCameraViewList() {
		return _cameraViewList;
	}
	
	//----------------------------------------------------------------------------------------------
	// UTILITY
	//

	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		_longClickListener = listener;
	}
	
	//----------------------------------------------------------------------------------------------
	// CameraView.OnLongPressedListener.onLongPressed
	//

	@Override
	public void onLongPressed() {
		// While the overlay is zoomed in, long press, double tap and single tap are all ignored.
		if (_scalableView != null && _scalableView.isScalingEnabled() && _scalableView.isScaled()) {
			return;
		}
		if (_longClickListener != null) {
			_longClickListener.onLongClick(this);
		}
	}

	//----------------------------------------------------------------------------------------------
	// CameraView.OnDoubleTappedListener.onDoubleTapped
	//

	@Override
	public void onDoubleTapped() {
		if (_scalableView != null && _scalableView.isScalingEnabled() && _scalableView.isScaled()) {
			return;
		}
		_holder.toggleAspectRatio();
	}
	
	//----------------------------------------------------------------------------------------------
	// CameraView.OnSingleTappedListener.onSingleTapped
	//

	@Override
	public void onSingleTapped(int cameraId) {
		if (_scalableView != null && _scalableView.isScalingEnabled() && _scalableView.isScaled()) {
			return;
		}
		// In grid type 1 a tap toggles the tile's overlay and reports the new state under
		// 11215012; in other grids it forces the overlay on and reports the tapped camera id under
		// 11215011.
		if (_holder.getGridsType() == 1) {
			boolean showing = _cameraViewList.get(cameraId).isOverlayViewShowing();
			_cameraViewList.get(cameraId).showOverlayView(!showing);

			if (_owner != null) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("SCREEN_OVERLAY_ON", !showing);
				_owner.onControl(11215012, bundle);
			}
		} else {
			_cameraViewList.get(cameraId).showOverlayView(true);

			if (_owner != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("SCREEN_CAMERA_SELECTED", cameraId);
				_owner.onControl(11215011, bundle);
			}
		}
	}
	
	//----------------------------------------------------------------------------------------------
	// UiControlDelegate.onControl
	//
	
	@Override
	public void onControl(int controlParam, Bundle bundle) {
		if (_owner != null) {
			_owner.onControl(controlParam, bundle);
		}
	}

	//----------------------------------------------------------------------------------------------
	// CameraGridHolder.OnMintCameraGridHolderListener.onGridChanged, onPageChanged
	//
	
	@Override
	public void onGridChanged(int gridType, int selectedPage) {
		if (_owner != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("GRID", gridType);
			bundle.putInt("PAGE", selectedPage);

			switch (gridType) {
			case 1:
				boolean scalable = true;
				CameraView selectedView = null;
				
				for (CameraView view : _cameraViewList) {
					if (view.getCameraActivated() == true) {
						if (selectedPage == view.getCameraId()) {
							scalable = view.isScalable();
							selectedView = view;
						}

						view.showOverlayView(true);
					}
				}

				if (_scalableView != null) {
					_scalableView.setScalingEnabled(scalable, selectedView);
				}

				_owner.onControl(1140850690, bundle);

				// 화면이 넓을 경우 HD급 해상도로, 화면이 좁은 경우는 512x256 해상도로 조정 한다.
				if (MetricUtil.getDisplayWidthPixel() > DEFAULT_IMAGE_WIDTH) {
					// HD Image
					RCore.getInstance().setResolution(new RSize(0, 0));
				} else {
					// 512x256 Image
					RCore.getInstance().setResolution(new RSize(DEFAULT_IMAGE_WIDTH, DEFAULT_IMAGE_HEIGHT));
				}
				
				break;
				
			default:
				// Multi-camera grids disable zooming and always request 512x256 frames.
				if (_scalableView != null) {
					_scalableView.setScalingEnabled(false, null);
				}

				RCore.getInstance().setResolution(new RSize(DEFAULT_IMAGE_WIDTH, DEFAULT_IMAGE_HEIGHT));
				_owner.onControl(1140850690, bundle);

				for (CameraView view : _cameraViewList) {
					if (view.getCameraActivated() == true) {
						view.showOverlayView(true);
					}
				}
				break;
			}
		}
	}

	/**
	 * Notifies the owner with 1140850689, then walks the active tiles. With capacity 4 and toPage
	 * 2, ids 8 to 11 are on the new page and get their overlays shown and, in grid type 1, their
	 * scaling state applied. Tiles off the page are only repainted in grid type 1, with the cached
	 * bitmap for their id. Uses _selectedGridType, not the holder's grid type.
	 */
	@Override
	public void onPageChanged(int fromPage, int toPage) {
		if (_owner != null) {
			_owner.onControl(1140850689, null);

			int capacity = CameraGridUtil.capacityPerPageIn(_selectedGridType);
			int begin = toPage * capacity;
			int end = begin + capacity;

			for (CameraView view : _cameraViewList) {
				if (view.getCameraActivated() == true) {
					int index = view.getCameraId();
					if (begin <= index && index < end) {
						view.showOverlayView(true);

						if (_selectedGridType == 1 && _scalableView != null) {
							_scalableView.setScalingEnabled(view.isScalable(), view);
						}
					} else {
						if (_selectedGridType == 1) {
							android.graphics.drawable.BitmapDrawable frame = VideoScreenBitmapCache.bitmapPool().getCached(index);
							view.draw(frame);
						}
					}
				}
			}
		}
	}
	
	/**
	 * The tile's bitmap is captured on the calling thread. Scaling and file writing run in the
	 * AsyncTask, which reads info through the closure and ignores its params.
	 */
	public void captureLastFrame(final String sitename, final OnCaptureFrameListener listener) {
		int camera = getCurrentCamera();

		if (camera >= _cameraCount) {
			if (listener != null) {
				listener.onCaptureFrameResult(false, "");
			}
			return;
		}

		CameraView view = _cameraViewList.get(camera);
		if (view == null) {
			if (listener != null) {
				listener.onCaptureFrameResult(false, "");
			}
			return;
		}
		
		// Capture Camera View
		final CameraView.CapturedInfo info = view.captureLastFrame();
		if (info.bitmap == null) {
			if (listener != null) {
				listener.onCaptureFrameResult(false, "");
			}
			return;
		}
		
		AsyncTask<CameraView.CapturedInfo, Void, String> task = new AsyncTask<CameraView.CapturedInfo, Void, String>() {
		    
			private boolean _result = false;

			@Override
		    protected String doInBackground(CameraView.CapturedInfo... params) {

				// Maps the captured bitmap back to the source size: a 512x256 capture with
				// originSize 1920x1080 gives 3.75 and 4.21875.
				float scaleX = (float)info.originSize.width() / info.bitmap.getWidth();
				float scaleY = (float)info.originSize.height() / info.bitmap.getHeight();
				
				Matrix matrix = new Matrix();
				matrix.postScale(scaleX, scaleY);

				Bitmap resized = null;

				try {
					// If scaling throws, the unscaled capture is written instead.
					resized = Bitmap.createBitmap(info.bitmap, 0, 0, info.bitmap.getWidth(), info.bitmap.getHeight(), matrix, true);
				} catch (Exception e) {
					resized = info.bitmap;
				}

				String filepath = "";

				try {
					// Make Directory
					File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.APP_NAME));
					if (!storageDir.exists()) {
						storageDir.mkdirs();
					}

					// Characters other than letters, digits, dot and hyphen become underscores, so
					// "My Site/1" becomes "My_Site_1". An empty result falls back to "SiteName".
					// info.title and info.datetime are appended as they are.
					String filename = sitename.replaceAll("[^a-zA-Z0-9.-]", "_");
					filename = (filename.length() == 0 ? "SiteName" : filename) + "_" + info.title + "_" + info.datetime;
					int index = 0;
					boolean created = false;
					File fileToSave = null;
					{
						// try numbered suffixes until a new file can be created
						while (created == false) {
							// Tries suffixes 00 through 10, eleven names in all. After the name
							// with 10 fails, the task returns an empty path with a false result.
							String _filename = filename + String.format("%02d", index) + ".jpg";
							filepath = storageDir.getAbsolutePath() + "/" + _filename;
							
							fileToSave = new File(filepath);
							try {
								// createNewFile returns false when the name already exists, so an
								// existing capture is never overwritten.
								created = fileToSave.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								if (created == false) {
									if (index < 10) {
										++index;
									} else {
										_result = false;
										return "";
									}
								} else {
									break;
								}
							}
						}
					}
					
					try {
						FileOutputStream os = new FileOutputStream(fileToSave);
						resized.compress(Bitmap.CompressFormat.JPEG, 100, os);
						os.flush();
						os.close();

						// Recycles the written bitmap; when the scaling fallback was taken this is
						// the captured bitmap itself.
						if (resized.isRecycled() == false) {
							resized.recycle();
							resized = null;
						}

						_result = true;

					} catch (Exception e) {
						e.printStackTrace();
						_result = false;
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "captureLastFrame : " + e.toString());
					_result = false;
				}

				// Returns the reserved path even when writing failed, so callers must check the
				// boolean, not the path.
				return filepath;
		    }

			@Override
			protected void onPostExecute(String filepath) {
				// Runs on the UI thread, so the listener may touch views.
				super.onPostExecute(filepath);
				if (listener != null) {
					listener.onCaptureFrameResult(_result, filepath);
				}
			}

		};
		
		task.execute(info);
	}

	//----------------------------------------------------------------------------------------------
	// Overriddens
	//

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// The overlay gets the event first, and children see it only if the overlay does not
		// consume it. An ArrayIndexOutOfBoundsException from child dispatch is logged and the
		// event counts as unhandled.
		boolean result = false;

		if (_scalableView != null) {
			result = _scalableView.dispatchTouchEvent(ev);
		}

		if (result == false) {
			try {
				result = super.dispatchTouchEvent(ev);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				Log.w(TAG, e.toString());
			}
		}

		return result;
	}
	
	//----------------------------------------------------------------------------------------------
	// CameraImageScalingView.OnImageScalingListener.onScalingBegan, onScalingEnded
	//

	@Override
	public void onScalingBegan() {
		// Holder scrolling stays off from scaling start to scaling end, and the owner hears
		// 1140850691 at the start and 1140850692 at the end.
		_holder.setScrollDisabled(true);
		if (_owner != null) {
			_owner.onControl(1140850691, null);
		}
	}

	@Override
	public void onScalingEnded() {
		_holder.setScrollDisabled(false);
		if (_owner != null) {
			_owner.onControl(1140850692, null);
		}
	}

	public boolean isScreenImageScaled() {
		// Same test that the tap and press handlers use to ignore gestures.
		if (_scalableView != null && _scalableView.isScalingEnabled() && _scalableView.isScaled()) {
			return true;
		}
		return false;
	}

	public void stopScaling() {
		if (_scalableView != null) {
			_scalableView.stopScaling();
		}
	}

	/**
	 * Index constants 0–5 for year, month, day, hour, minute and second.
	 */
	public final static int UPDATE_INFO_IDX_DATE_TIME_YYYY = 0;
	public final static int UPDATE_INFO_IDX_DATE_TIME_MM = 1;
	public final static int UPDATE_INFO_IDX_DATE_TIME_DD = 2;
	public final static int UPDATE_INFO_IDX_DATE_TIME_hh = 3;
	public final static int UPDATE_INFO_IDX_DATE_TIME_mm = 4;
	public final static int UPDATE_INFO_IDX_DATE_TIME_ss = 5;
}
