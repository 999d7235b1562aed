/*
 * Lays out activated camera views as pages of a square grid inside a horizontal scroll view, and
 * snaps scrolling to whole pages. initialize must run before changeGrids. initialize builds one
 * CameraGrid per activated camera. changeGrids then places each grid by page, row and column
 * through CameraGridUtil and rebuilds the container: a flat strip of full-size views for 1x1, or
 * one TableLayout per page otherwise. It scrolls to the requested page after the next global
 * layout. Page moves from touch release, moveToPage, moveToCamera or the timed smooth scroll
 * update _currentPage and report to the listener.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.SysInfoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ViewConstructor")
public class CameraGridHolder 
							extends HorizontalScrollView 
							implements View.OnTouchListener
{
    private final static String TAG = CameraGridHolder.class.getSimpleName();
    final private static boolean DEBUG_LOG = false;
	
	private final static int ID_HORIZONTAL_SCROLL_LAYOUT			= 28752;
	
	/**
	 * Called from scrollToPage, from the end of a smooth scroll, and after the layout that follows
	 * changeGrids when the grid type changed.
	 */
	interface OnMintCameraGridHolderListener {
		public void onPageChanged(int previousPage, int newPage);
		public void onGridChanged(int newGridType, int newPage);
	}
	
	/**
	 * These flags are static, so every CameraGridHolder shares them, and each constructor call
	 * overwrites _scrollableByTouch for all instances.
	 */
	private static boolean _scrollDisabled = false;
	private static boolean _scrollableByTouch = true;
	/**
	 * Set false while the grid is rebuilt or a scroll is running, and read through isDrawable().
	 */
	private static boolean _isDrawable = true;
	
	/**
	 * Non-null only while smoothScrollToX is animating; stopSmoothMove cancels it and clears it.
	 */
	private CountDownTimer			_countDownTimer	= null;

	private LinearLayout 			_container				= null;
	/**
	 * One entry per activated camera, in list order; each entry's cameraId is used as an index
	 * into _cameras.
	 */
	private List<CameraGrid>		_grids					= null;
	private List<CameraView>		_cameras				= null;
	private boolean					_initialized			= false;
	
	private int _gridsType	= CameraGrid.GRID_UNDEFINED;
	/**
	 * Scroll X where the last page move ended; the touch-release snap compares against it to tell
	 * forward from backward.
	 */
	private int _beginScrollPos = 0;
	private int _currentPage = 0;
	/**
	 * Pixel width of one page, used as the scroll stride between pages.
	 */
	private int _pageWidth = 0;
	
	private OnMintCameraGridHolderListener _OnMintCameraGridHolderListener = null;
	private ViewTreeObserver.OnGlobalLayoutListener _globalLayoutListener = null;
	
	/**
	 * The holder is sized to exactly one page width and centred with margins, so one page fills
	 * the visible area.
	 */
	public CameraGridHolder(
			Context context, int initialGridsType, boolean scrollableByTouch) {
		super(context);
		_scrollableByTouch = scrollableByTouch;
		setId(11220000);
		setClickable(true);
		setFocusable(true);
		setOnTouchListener(this);
		setLongClickable(false);
		if (OemManager.Themes.isBlank()) {
			setBackgroundColor(Color.TRANSPARENT);
		} else {
			setBackgroundColor(Color.BLACK);
		}

		_grids = new ArrayList<CameraGrid>();
		_gridsType = initialGridsType;
		
		_container = new LinearLayout(context);
		_container.setId(ID_HORIZONTAL_SCROLL_LAYOUT);
		
		if (OemManager.Themes.isBlank()) {
			_container.setBackgroundColor(Color.TRANSPARENT);
		} else {
			_container.setBackgroundColor(Color.BLACK);
		}
		
		_container.setOrientation(LinearLayout.HORIZONTAL);
		_container.setGravity(Gravity.CENTER);
		LayoutParams lparams = 
			new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		_container.setLayoutParams(lparams);
		addView(_container);
		
		int screenWidth = MetricUtil.getDisplayWidthPixel();
		Point pageSize = CameraGridUtil.gridTypeToPageSize(_gridsType);

		int excessWidth = screenWidth - pageSize.x;
		// Leftover screen width is split into margins; for a 1080 px screen and a 1077 px page,
		// excess is 3, left is 1 and right is 1 + 1 = 2, summing back to 1080.
		int leftMargin = excessWidth >> 1; 
		int rightMargin = leftMargin;
		rightMargin += (pageSize.x % 2);
		
		_pageWidth = pageSize.x;
		
		RelativeLayout.LayoutParams rparams; 
		// Portrait wraps the page height; landscape fills the parent's height.
		if (MetricUtil.isScreenPortrait()) {
			rparams = 
				new RelativeLayout.LayoutParams(
					_pageWidth, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			rparams = 
				new RelativeLayout.LayoutParams(
					_pageWidth, 
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
			
		rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rparams.setMargins(leftMargin,0,rightMargin,0);
		setLayoutParams(rparams);
	}
	
	public void setOnMintCameraGridHolderListener(OnMintCameraGridHolderListener listener) {
		_OnMintCameraGridHolderListener = listener;		
	}
	
	@SuppressLint("NewApi")
	private void removeOnGlobalLayoutListener()
	{
		// Below API 16 only the older removeGlobalOnLayoutListener name exists.
		if (SysInfoManager.API.LEVEL < 16) {
			_container.getViewTreeObserver().removeGlobalOnLayoutListener(_globalLayoutListener);
		} else {
			_container.getViewTreeObserver().removeOnGlobalLayoutListener(_globalLayoutListener);
		}
	}
	
	private boolean isInitialized() {
		return _initialized;
	}
	
	/**
	 * Cameras that are not activated get no CameraGrid, so positions in _grids count activated
	 * cameras only; moveToCamera indexes by that position.
	 */
	public void initialize(List<CameraView> cameraViewList) {
		_cameras = cameraViewList;
		
		_grids.clear();
		Iterator<CameraView> cameraI = cameraViewList.iterator();
		while(cameraI.hasNext()) {
			CameraView cameraView = cameraI.next();
			if (cameraView.getCameraActivated()) {
				CameraGrid cameraGrid = 
					new CameraGrid(cameraView.getCameraId());
				cameraView.setGrid(cameraGrid);
				_grids.add(cameraGrid);
			}
		}
		_initialized = true;
	}

	public int getGridsType() {
		return _gridsType;
	}

	/**
	 * Ignores its argument and returns the width set by the constructor or by the last
	 * setLayoutParams(int, boolean).
	 */
	public int getPageWidth(int gridType) {
		return _pageWidth;
	}

	// Public methods for users.
	public void changeGrids(int gridType) {
		// calculate new page to be scrolled.
		int pageAs1x1 = _currentPage * (_gridsType*_gridsType);
		int newPage = pageAs1x1 / (gridType*gridType);
		changeGrids(gridType, newPage, MetricUtil.isScreenPortrait());
	}
	
	public void changeGrids(int gridType, int newPage) {
		changeGrids(gridType, newPage, MetricUtil.isScreenPortrait());
	}
	
	private void changeGrids(int gridType, final int newPage, boolean isPortrait) {
		// Before initialize there are no grids or cameras, so the call does nothing.
		if (isInitialized()==false) {
			return;
		}
		_isDrawable = false;
		// Listeners hear onGridChanged only when the type actually changes.
		final boolean notify = _gridsType!=gridType;
		_gridsType = gridType;
		setLayoutParams(_gridsType, isPortrait);
		
		Point gridSize = CameraGridUtil.gridTypeToSize(gridType);
		Point pageSize = CameraGridUtil.gridTypeToPageSize(gridType);
		
		int maxPage = 0;
		Iterator<CameraGrid> gi = _grids.iterator();
		while (gi.hasNext()) {
			CameraGrid grid = gi.next();
			int cameraId = grid.cameraId;
			
			int row =  CameraGridUtil.cameraIdToRow(gridType, cameraId);
			int col = CameraGridUtil.cameraIdToCol(gridType, cameraId);
			int page = CameraGridUtil.cameraIdToPage(gridType, cameraId);

			grid.page = page;
			grid.row = row;
			grid.col = col;
			grid.width = gridSize.x;
			grid.height = gridSize.y;
			
			// After the loop, maxPage is one more than the page of the last grid in _grids; with
			// no grids it is 1.
			maxPage = page;
		}
		++maxPage;
		
		int factor = CameraGridUtil.gridTypeToFactor(_gridsType);
		
		// Teardown is skipped only when staying in 1x1, because those views are already children
		// of _container and are only resized below. Every other case detaches each camera from its
		// old row or container first.
		if (notify || gridType != CameraGrid.GRID_1X1) {
			// remove all deployed table rows.
			Iterator<CameraGrid> gi2 = _grids.iterator();
			while (gi2.hasNext()) {
				CameraGrid grid = gi2.next();
				CameraView camera = _cameras.get(grid.cameraId);
				ViewGroup vg = (ViewGroup)camera.getParent();
				if (vg != null) {
					vg.removeView(camera);
				}
			}
			_container.removeAllViews();
		}

		if (_gridsType == CameraGrid.GRID_1X1) {
			Iterator<CameraGrid> gtIter = _grids.iterator();
			while (gtIter.hasNext()) {
				CameraGrid grid = gtIter.next();
				CameraView camera = _cameras.get(grid.cameraId);
				camera.showDate(true);
				camera.setLayoutParams(new LinearLayout.LayoutParams(grid.width, grid.height));
				camera.updateSize();
				// Views still attached from a skipped teardown are resized in place rather than
				// added twice.
				if (camera.getParent() == null) {
					_container.addView(camera, grid.width, grid.height);
				}
			}
		} else {
			// factor TableRows per page, indexed page*factor + row. For example, at 3x3 camera 10
			// is page 1, row 0, so rowIdx is 3.
			TableRow[] rows = new TableRow[maxPage*factor];
			int[] cntRows = new int[maxPage*factor];
			Arrays.fill(cntRows, 0);

			for (int pageI=0;pageI<maxPage;++pageI) {
				TableLayout tl = new TableLayout(getContext());

				for (int rowI=0;rowI<factor;++rowI) {
					TableRow tr = new TableRow(getContext());
					tr.setGravity(Gravity.CENTER);

					tl.addView(tr);
					int rowIdx = pageI*factor+rowI;
					rows[rowIdx] = tr;
				}
				_container.addView(tl, pageSize.x, pageSize.y);
			}

			Iterator<CameraGrid> gtIter = _grids.iterator();
			while (gtIter.hasNext()) {
				CameraGrid grid = gtIter.next();
				CameraView camera = _cameras.get(grid.cameraId);
				camera.showDate(false);
				camera.setLayoutParams(new TableRow.LayoutParams(grid.width, grid.height));

				int rowIdx = grid.page*factor + grid.row;
				// A camera's position within a row follows insertion order; grid.col is not
				// consulted here.
				rows[rowIdx].addView(camera);
				cntRows[rowIdx] +=1;
				camera.updateSize();
			}

			// fill the remaining cells of each row with blank views.
			for (int rowIdx=rows.length-1;rowIdx>=0;--rowIdx) {
				while (cntRows[rowIdx]<factor) {
					View blank = new View(getContext());
					rows[rowIdx].addView(blank, gridSize.x, gridSize.y);
					cntRows[rowIdx] +=1;
				}
			}
			
			Arrays.fill(rows, null);
		}
		
		// Drops any listener still pending from an earlier call, so only the latest newPage is
		// applied.
		removeOnGlobalLayoutListener();
		final boolean notifyChanged = notify;
		// Runs once after the rebuilt views are laid out, so the scroll lands on measured content;
		// it removes itself on its first call.
		_globalLayoutListener = 
			new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				removeOnGlobalLayoutListener();
				// now the layout is ready.
				// scroll to new page.
				scrollToPage(newPage);
				if (_OnMintCameraGridHolderListener!=null && notifyChanged) {
					_OnMintCameraGridHolderListener.onGridChanged(_gridsType, getCurrentPage());
				}
			}
		};
		_container.getViewTreeObserver().addOnGlobalLayoutListener(_globalLayoutListener);

		requestLayout();
	}
	
	public void moveToPage(
		final int page, final boolean post) {
		// post defers the scroll to a later pass of the UI thread's queue, after work already
		// queued there such as pending layout.
		if (post) {
			this.post(new Runnable() {
				@Override
				public void run() {
					scrollToPage(page);
				}
			});
		} else {
			scrollToPage(page);
		}
	}
	
	public void moveToCamera(
		final int camera, final boolean post) {
		if (post) {
			this.post(new Runnable() {
				@Override
				public void run() {
					// Out-of-range indexes are ignored.
					if (camera < _grids.size()) {
						int page = _grids.get(camera).page;
						scrollToPage(page);
					}
				}
			});
		} else {
			if (camera < _grids.size()) {
				int page = _grids.get(camera).page;
				scrollToPage(page);
			}
		}
	}

	/**
	 * _isDrawable is restored only when a timer was actually running.
	 */
	public void stopSmoothMove() {
		if (_countDownTimer!=null) {
			_countDownTimer.cancel();
			_countDownTimer = null;
			_isDrawable = true;
		}
	}
	
	/**
	 * Jumps without animation to page * page width and stores that as the new start position and
	 * page. It fires onPageChanged only when the page differs.
	 */
	private void scrollToPage(int page) {
		int featureWidth = getPageWidth(_gridsType);
		final int x = page * featureWidth;
		final int currentPage = getCurrentPage(); // startPage
		final int y = getScrollY();

		_isDrawable = false;
		scrollTo(x, y);
		
		_beginScrollPos = x;
		setCurrentPage(page);
		
		if (currentPage!=page && _OnMintCameraGridHolderListener != null) {
			_OnMintCameraGridHolderListener.onPageChanged(currentPage, page);
		}

		_isDrawable = true;
	}
	
	private void setCurrentPage(int page) {
		_currentPage = page;
	}
	
	private int getCurrentPage() {
		return _currentPage;
	}
	
	/**
	 * Animates linearly over 250 ms in 10 ms ticks. From curX 0 to x 1080, a tick with 150 ms left
	 * scrolls to 0 + 1080*100/250 = 432. onFinish then lands exactly on x.
	 */
	public void smoothScrollToX(final int x) {
		final int curX = getScrollX();
		final int curY = getScrollY();

		final int previousPage = getCurrentPage();
		stopSmoothMove();
		_isDrawable = false;
		final int diffX = (x - curX);
		final long timeCount= 250;
		final long countInterval = 10;
		_countDownTimer = 
			new CountDownTimer(timeCount, countInterval) {
	    	@Override
	    	public void onTick(long millisUntilFinished) {
	    		scrollTo(
	    			(int)(curX+diffX*(timeCount-millisUntilFinished)/timeCount), curY);
	    		// The page comes from the target x, not the current position, so _currentPage
	    		// already names the destination on the first tick.
	    		int currentPage = x/getMeasuredWidth();
	    		setCurrentPage(currentPage);
	    	}

			@Override
			public void onFinish() {
				scrollTo(x, curY);
				if (_OnMintCameraGridHolderListener != null) {
					int currentPage = x/getMeasuredWidth();
					setCurrentPage(currentPage);
					_OnMintCameraGridHolderListener.onPageChanged(previousPage, currentPage);
				}
				_isDrawable = true;
			}
		}.start();
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY,
			boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		
		// Hitting a scroll edge cancels any running smooth scroll.
		if (clampedX) {
			stopSmoothMove();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		int gridType = _gridsType;
		
		// Only portrait and landscape rebuild the grid, keeping the current type and page; other
		// orientation values are ignored.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ||
				newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			changeGrids(
				gridType, getCurrentPage(), 
					newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		// Returning true consumes the event, so the scroll view itself does not move.
		if (!_scrollableByTouch) return true;
		if (getScrollDisabled()==true) {
			return true;
		}
		// multi-touch is left to zooming, not to horizontal scrolling.
		if (event.getPointerCount() > 1) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP ||
			event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Posted so the snap runs after the scroll view has handled the release.
				final Runnable onScrollEnd = new Runnable() {
					@Override
					public void run() {
						// No movement since the last snap means nothing to do.
						if (_beginScrollPos == getScrollX()) {
							return;
						}
						int scrollX = getScrollX();
						int featureWidth = v.getMeasuredWidth();
						
						// snap to the next page when scrolled forward,
						// to the previous one when scrolled backward.
						int tempGap = featureWidth - 1;
						if (scrollX<_beginScrollPos) { tempGap = 0; }
						
						int toPage = (scrollX + tempGap) / featureWidth;
						int x = toPage * featureWidth;
						smoothScrollToX(x);
						// Updated at once to the target, before the animation ends.
						_beginScrollPos = x;
					}
				};
				post(onScrollEnd);
				return true;
		}
		return false;
	}
	
	public boolean isCameraInCurrentPage(int cameraId) {
		final int currentPage = getCurrentPage();
		for (CameraGrid grid : _grids) {
			if (grid.cameraId == cameraId) {
				// The answer depends on the grid whose cameraId matches; a camera with no grid
				// gives false.
				return grid.page == currentPage;
			}
		}
		return false;
	}
	
	public boolean isDrawable() {
		return _isDrawable;
	}
	
	public void setScrollDisabled(boolean disable) {
		_scrollDisabled = disable;
	}
	
	public boolean getScrollDisabled() {
		return _scrollDisabled;
	}
	
	/**
	 * Repeats the constructor's margin arithmetic for the new grid type. It changes the existing
	 * params in place, so they must already be RelativeLayout.LayoutParams.
	 */
	private void setLayoutParams(int gridType, boolean isPortrait) {
		int screenWidth = MetricUtil.getDisplayWidthPixel();
		Point pageSize = CameraGridUtil.gridTypeToPageSize(gridType);

		int excessWidth = screenWidth - pageSize.x;
		int leftMargin = excessWidth >> 1; 
		int rightMargin = leftMargin;
		rightMargin += (pageSize.x % 2);
		
		_pageWidth = pageSize.x;
		
		RelativeLayout.LayoutParams rparams = 
			(RelativeLayout.LayoutParams)this.getLayoutParams();
		rparams.width = _pageWidth;
		rparams.height = isPortrait ?
			RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT;
		rparams.leftMargin = leftMargin;
		rparams.rightMargin = rightMargin;
		setLayoutParams(rparams);
		requestLayout();
	}
	
	public void toggleAspectRatio() {
		// All cameras toggle first and resize in a second pass.
		Iterator<CameraGrid> iterator = _grids.iterator();
		while (iterator.hasNext()) {
			CameraGrid grid = iterator.next();
			_cameras.get(grid.cameraId).toggleAspectRatio();
		}
		iterator = _grids.iterator();
		while (iterator.hasNext()) {
			CameraGrid grid = iterator.next();
			_cameras.get(grid.cameraId).updateSize();
		}
	}
}
