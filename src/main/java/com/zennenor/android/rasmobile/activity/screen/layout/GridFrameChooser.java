/*
 * Redistributes camera views into freshly built grids of the requested type, filling each grid's
 * cells row by row with consecutive cameras until capacity is reached, and returns the grids
 * without adding them to the parent; e.g. capacity 8 with GRID_2X2 gives two grids holding cameras
 * 0 to 3 and 4 to 7.
 */
package com.zennenor.android.rasmobile.activity.screen.layout;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennenor.android.rasmobile.activity.screen.CameraView;

import java.util.ArrayList;
import java.util.List;

public class GridFrameChooser {
	public static List<GridFrame> attachAll(LinearLayout parent, CameraView[] cameras, int capacity, int gridType) {
		List<GridFrame> list = null;
		// Each camera must leave its old cell first, since an Android view can have only one
		// parent.
		detachAll(parent, cameras);
		
		list = new ArrayList<GridFrame>();
		FrameLayout[] frames = new FrameLayout[capacity];
		GridFrame gridFrame = null;
		int chan = 0;
		while (chan < capacity) {
			switch (gridType) {
			case GridFrame.GRID_1X1:
				gridFrame = new GridFrame1x1(parent.getContext());
				break;
			case GridFrame.GRID_2X2:
				gridFrame = new GridFrame2x2(parent.getContext());
				break;
			case GridFrame.GRID_3X3:
				gridFrame = new GridFrame3x3(parent.getContext());
				break;
			case GridFrame.GRID_4X4:
				gridFrame = new GridFrame4x4(parent.getContext());
				break;
			}
			
			list.add(gridFrame);
			FrameLayout[] grids = gridFrame.getGridFrames();
			for (FrameLayout layout : grids) {
				layout.addView(cameras[chan++]);
			}
		}
		
		return list;
	}
	
	public static void detachAll(LinearLayout parent, CameraView[] cameras) {
		for (CameraView cameraView : cameras) {
			ViewGroup vg = (ViewGroup) cameraView.getParent();
			if (vg != null) {
				vg.removeView(cameraView);
			}
		}

		parent.removeAllViews();	
	}
}
