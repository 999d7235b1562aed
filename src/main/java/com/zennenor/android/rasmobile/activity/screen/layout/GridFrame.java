/*
 * Builds a transparent, non-interactive table of equal FrameLayout cells sized from the display,
 * with subclasses giving the shape through row(), col(), unitWidth() and unitHeight(). These are
 * called from this constructor, before any subclass constructor body runs, so they may rely only
 * on constants and on the display sizes set here first.
 */
package com.zennenor.android.rasmobile.activity.screen.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zennenor.android.rasmobile.util.MetricUtil;

public abstract class GridFrame extends TableLayout {
	public static final int GRID_UNDEFINED = 0;
	public static final int GRID_1X1 = 1;
	public static final int GRID_2X2 = 2;
	public static final int GRID_3X3 = 3;
	public static final int GRID_4X4 = 4;
	
	/**
	 * Shorter and longer display side, e.g. 1080x1920 gives 1080 and 1920 whichever way the device
	 * is held.
	 */
	private int	_portraitBottomWidth = 0, _landscapeBottomWidth = 0;
	private int _page = 0;
	private FrameLayout[] _frames = null;
	
	public GridFrame(Context ctx) {
		super(ctx);
		
		int width = MetricUtil.getDisplayWidthPixel();
		int height = MetricUtil.getDisplayHeightPixel();
		
		_portraitBottomWidth = (width < height) ? width : height;
		_landscapeBottomWidth = (width >= height) ? width : height;
		
		setBackgroundColor(Color.TRANSPARENT);
		setClickable(false);
		setLongClickable(false);
		setFocusable(false);
		setFocusableInTouchMode(false);
		setBackgroundColor(Color.TRANSPARENT);

		// Must follow the two width assignments, since subclasses derive cell size from
		// frameWidth() and frameHeight().
		int w = unitWidth();
		int h = unitHeight();
		int row = row();
		int col = col();
		int index = 0;
		_frames = new FrameLayout[row * col];
		for (int i = 0 ; i < row ; i++) {
			TableRow tr = new TableRow(ctx);
			tr.setGravity(Gravity.CENTER);
			for (int j = 0 ; j < col ; j++) {
				FrameLayout f = new FrameLayout(ctx);
				f.setBackgroundColor(Color.TRANSPARENT);
				f.setClickable(false);
				f.setLongClickable(false);
				f.setFocusable(false);
				f.setFocusableInTouchMode(false);
				tr.addView(f, w, h);
				// Cell (i, j) lands at index i*col + j, the order the subclasses'
				// getSequentialIndex() computes.
				_frames[index++] = f;
			}
			
			addView(tr);
		}
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(frameWidth(), frameHeight());
		lparams.gravity = Gravity.NO_GRAVITY;
		lparams.setMargins(0, 0, 0, 0);
		this.setLayoutParams(lparams);
	}
	
	public abstract int row();
	public abstract int col();
	public abstract int capacity();
	public abstract int unitWidth();
	public abstract int unitHeight();
	public abstract int getSequentialIndex(int row, int col);
	public abstract int getAbsoluteRow(int index);
	public abstract int getAbsoluteCol(int index);
	public abstract FrameLayout getAt(int index);
	
	/**
	 * Portrait frames are square (1080x1080 in the example above), while landscape ones take the
	 * long side as width (1920x1080).
	 */
	public int frameWidth() {
		return (MetricUtil.isScreenPortrait() ? _portraitBottomWidth : _landscapeBottomWidth);
	}
	
	public int frameHeight() {
		return (_portraitBottomWidth);
	}
	
	public int page() {
		return _page;
	}
	
	public void setPage(int page) {
		_page = page;
	}
	
	/**
	 * Only re-runs layout; cell sizes fixed at construction do not follow a later orientation
	 * change.
	 */
	public void update() {
		requestLayout();
	}
	
	public FrameLayout[] getGridFrames() {
		return _frames;
	}
	
	public FrameLayout getAt(int r, int c) {
		return null;
	}
}
