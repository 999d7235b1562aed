/*
 * A video screen for the search page that shows a single camera with scrolling disabled and
 * records the frame time of the last image drawn for each camera. initialize allocates a 32-slot
 * table of those times, and each drawn frame writes its time into its camera's slot. For this
 * reason, initialize must run before any frame is drawn or any time is read.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zennenor.android.rasmobile.activity.delegate.UiControlDelegate;
import com.zennenor.android.rasmobile.activity.screen.CameraView;
import com.zennenor.android.rasmobile.activity.screen.VideoScreenView;
import com.zennenor.android.rasmobile.data.FrameImage;

import java.util.Arrays;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SearchScreenView extends VideoScreenView {

	private long[] _lastFrameTimes = null;
	private int _lastFrameCamera = 0;

	public SearchScreenView(Context context, UiControlDelegate owner) {
		super(context, owner, true, false);
		this.getHolder().setScrollDisabled(true);
	}

	@Override
	public void syncronizedDrawImage(FrameImage frameImage) {
		// Drawn first: the draw waits on the UI thread behind the connected message, whose
		// initialize() allocates the array below.
		super.syncronizedDrawImage(frameImage);
		_lastFrameCamera = frameImage.camera;
		_lastFrameTimes[_lastFrameCamera] = frameImage.frameTime;
	}

	@Override
	public void changeLayout(int layout) {
		// Ignores the requested layout and always uses layout 1.
		super.changeLayout(1);
	}

	@Override
	public int initialize(int layout) {
		super.initialize(layout, false, 1, 0);
		// Camera numbers index this array directly, so they must lie in the range 0..31.
		_lastFrameTimes = new long[32];
		Arrays.fill(_lastFrameTimes, 0);
		return 1;
	}
	
	public long getLastFrameTime() {
		return _lastFrameTimes[_lastFrameCamera];
	}

	public long getLastFrameTime(int camera) {
		return _lastFrameTimes[camera];
	}
	
	public long getLastFrameCamera() {
		return _lastFrameCamera;
	}

	/**
	 * Returns the largest time over all slots, or 0 if no frame has arrived; e.g. slots {0, 500,
	 * 300, 0...} give 500.
	 */
	public long getLastFrameTimeOfAllCamera() {
		long time = 0;
		for (int i = 0, n = _lastFrameTimes.length; i < n; ++i) {
			if (_lastFrameTimes[i] > time) {
				time = _lastFrameTimes[i];
			}
		}
		return time;
	}

	public void moveDateTimeViewUp(boolean moveUp) {
		List<CameraView> cameraViewList = getCameraViewList();
        for (CameraView cameraView : cameraViewList) {
        	cameraView.moveDateTimeViewUp(moveUp);
        }
	}

	public void clearCurrentCamera() {
		int camera = getCurrentCamera();
		CameraView cameraView = getCameraViewList().get(camera);
		cameraView.clear();
	}
}
