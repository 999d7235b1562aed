/*
 * Single-cell grid whose only cell spans the whole frame, so every position and index maps to 0.
 */
package com.zennenor.android.rasmobile.activity.screen.layout;

import android.content.Context;
import android.widget.FrameLayout;

public class GridFrame1x1 extends GridFrame {

	public GridFrame1x1(Context ctx) {
		super(ctx);
	}

	@Override
	public int row() {
		return 1;
	}

	@Override
	public int col() {
		return 1;
	}

	@Override
	public int capacity() {
		return 1;
	}

	/**
	 * The cell takes the full frame size, e.g. 1080x1080 in portrait on a 1080x1920 display.
	 */
	@Override
	public int unitWidth() {
		return frameWidth();
	}

	@Override
	public int unitHeight() {
		return frameHeight();
	}

	@Override
	public int getSequentialIndex(int row, int col) {
		return 0;
	}

	@Override
	public int getAbsoluteRow(int index) {
		return 0;
	}

	@Override
	public int getAbsoluteCol(int index) {
		return 0;
	}

	@Override
	public FrameLayout getAt(int index) {
		return null;
	}
}
