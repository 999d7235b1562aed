/*
 * Maps a grid type and camera index to page, row and column, and derives cell and page pixel sizes
 * from the display size. GRID_UNDEFINED is treated as 1x1 throughout.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.graphics.Point;

import com.zennenor.android.rasmobile.util.MetricUtil;

public class CameraGridUtil {
	public static int gridTypeToFactor(int gridType) {
		return (gridType == CameraGrid.GRID_UNDEFINED)? 1 : gridType;		
	}
	public static int capacityPerPageIn(int gridType) {
		int factor = gridTypeToFactor(gridType);
		return factor*factor;
	}
	
	/**
	 * Cells fill row by row within a page. At 3x3, index 10 gives 10 % 9 = 1, so row 1/3 = 0,
	 * column 1 % 3 = 1, and page 10/9 = 1.
	 */
	public static int cameraIdToRow(int gridType, int index) {
		int factor = gridTypeToFactor(gridType);
		return (index % capacityPerPageIn(gridType)/factor);
	}
	
	public static int cameraIdToCol(int gridType, int index) {
		int factor = gridTypeToFactor(gridType);

		return index % capacityPerPageIn(gridType) % factor;
	}
	
	public static int cameraIdToPage(int gridType, int index) {
		return index/capacityPerPageIn(gridType);
	}
	
	/**
	 * A page is factor cells wide and factor cells tall.
	 */
	public static Point gridTypeToPageSize(int gridType) {
		gridType = (gridType == CameraGrid.GRID_UNDEFINED)? 1 : gridType; 
		int factor = gridTypeToFactor(gridType);
		Point size = gridTypeToSize(gridType);
		size.x *= factor;
		size.y *= factor;
		return size;
	}
	
	public static Point gridTypeToSize(int gridType) {
		gridType = (gridType == CameraGrid.GRID_UNDEFINED)? 1 : gridType; 
		int displayWidth 	= MetricUtil.getDisplayWidthPixel();
		int displayHeight 	= MetricUtil.getDisplayHeightPixel();
		
		boolean isPortraitScreen = (displayWidth <= displayHeight);  
		// Portrait passes 1 and 1, making cells square at width/factor. Landscape keeps the
		// screen's aspect: at 1920x1080 and 2x2, height is 1080/2 = 540 and width is 540*1920/1080
		// = 960.
		return gridTypeToSize(gridType, isPortraitScreen, 
			displayWidth, displayHeight, 
			isPortraitScreen ? 1 : displayWidth, 
			isPortraitScreen ? 1 : displayHeight);
	}
	
	public static Point gridTypeToSize(int gridType, 
			boolean isScreenPortraitMode, int displayWidth, int displayHeight, 
				int additionalWidth, int additionalHeight) {
		gridType = (gridType == CameraGrid.GRID_UNDEFINED)? 1 : gridType; 
		
		int measure = isScreenPortraitMode ? displayWidth : displayHeight;
		int multiflyer = isScreenPortraitMode ? additionalHeight : additionalWidth;
		int division = isScreenPortraitMode ? additionalWidth : additionalHeight;
		int factor = gridTypeToFactor(gridType);
		
		int fitToWidth, fitToHeight;
		if (isScreenPortraitMode) {
			fitToWidth = measure/factor;
			fitToHeight = fitToWidth * multiflyer / division;
		} else {
			fitToHeight = measure/factor;
			fitToWidth = fitToHeight * multiflyer / division;
		}
		return new Point(fitToWidth, fitToHeight);
	}
	
	public static Point gridTypeToSizeFitToScreen(int gridType) {
		int displayWidth 	= MetricUtil.getDisplayWidthPixel();
		int displayheight 	= MetricUtil.getDisplayHeightPixel();
		boolean isPortrate = (displayWidth <= displayheight);
		// Width is the display width in both branches; height equals the width in portrait,
		// otherwise it is the display height.
		int fitToWidth = isPortrate ? displayWidth : displayWidth;
		int fitToHeight = isPortrate ? displayWidth : displayheight;

		return new Point(fitToWidth, fitToHeight);
	}
	
	// this value to be used to decide the text size proper to every individual grid size. 
	private final static int textRatio = 7;
	/**
	 * Text height is one seventh of a cell's height; the smallest comes from 4x4 cells and the
	 * largest from 3x3 cells.
	 */
	public static int minTextHeight() {
		Point p = 
			CameraGridUtil.gridTypeToSize(CameraGrid.GRID_4X4);
		return p.y / textRatio;
	}
	
	public static int maxTextHeight() {
		Point p = CameraGridUtil.gridTypeToSize(CameraGrid.GRID_3X3);
		return p.y / textRatio;
	}
	
	public static float currentTextHeight(int frameHeight) {
		// The division is done in integers before widening, so 100 gives 14.0.
		return frameHeight / textRatio;
	}
}
