/*
 * Two-by-two grid splitting the frame into four equal cells numbered row by row from 0 to 3.
 */
package com.zennenor.android.rasmobile.activity.screen.layout;

import android.content.Context;
import android.widget.FrameLayout;

public class GridFrame2x2 extends GridFrame {
	public static final int FACTOR = 2;
	public static final int FACTOR_SQURE = FACTOR*FACTOR;

	public GridFrame2x2(Context context) {
		super(context);
	}

	@Override
	public int row() {
		return FACTOR;
	}

	@Override
	public int col() {
		return FACTOR;
	}

	@Override
	public int capacity() {
		return FACTOR_SQURE;
	}

	/**
	 * Integer halving, e.g. a 1080-pixel frame gives 540-pixel cells.
	 */
	@Override
	public int unitWidth() {
		return frameWidth()/FACTOR;
	}

	@Override
	public int unitHeight() {
		return frameHeight()/FACTOR;
	}

	/**
	 * Row-major numbering, e.g. (1, 0) gives 2; getAbsoluteRow and getAbsoluteCol invert it, so 3
	 * gives row 1, column 1.
	 */
	@Override
	public int getSequentialIndex(int row, int col) {
		return row*FACTOR + col;
	}

	@Override
	public int getAbsoluteRow(int index) {
		return index/FACTOR;
	}

	@Override
	public int getAbsoluteCol(int index) {
		return index%FACTOR;
	}

	@Override
	public FrameLayout getAt(int index) {
		return null;
	}
}
