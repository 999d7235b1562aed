/*
 * Records where one activated camera sits in the paged grid: its page, row, column and cell size
 * in pixels. The grid-type constants double as the number of cells per side.
 */
package com.zennenor.android.rasmobile.activity.screen;

public class CameraGrid {
	
	// Value of this Constants is equivalent to 1 factor.
	public static final int GRID_UNDEFINED = 0;
	public static final int GRID_1X1 = 1;
	public static final int GRID_2X2 = 2;
	public static final int GRID_3X3 = 3;
	public static final int GRID_4X4 = 4;
	
	public int cameraId = 0;
	public int gridType = -1;
	
	public int page = 0;
	public int row = 0;
	public int col = 0;
	public int width = 0;
	public int	height = 0;
	
	public CameraGrid(int aCameraId) {
		cameraId = aCameraId; 
	}
	
	/**
	 * Only the four defined layouts pass; GRID_UNDEFINED and every other value return false.
	 */
	public static boolean isValidGridType(int gridType) {
		switch (gridType) {
		case GRID_1X1:
		case GRID_2X2:
		case GRID_3X3:
		case GRID_4X4: return true;
		}
		return false;
	}
}
