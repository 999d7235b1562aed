/*
 * Four-by-four grid splitting the frame into sixteen equal cells numbered row by row from 0 to 15.
 */
package com.zennenor.android.rasmobile.activity.screen.layout;

import android.content.Context;
import android.widget.FrameLayout;

public class GridFrame4x4 extends GridFrame {
	public static final int FACTOR = 4;
	public static final int FACTOR_SQURE = FACTOR*FACTOR;

	public GridFrame4x4(Context context) {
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
	 * Integer quarter of the frame, e.g. 1920 in landscape gives 480-pixel-wide cells.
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
	 * Row-major numbering, e.g. (3, 1) gives 13, and index 13 maps back through 13/4 = 3 and 13%4
	 * = 1.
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
