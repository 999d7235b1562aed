/*
 * Live-view screen built on VideoScreenView with scrolling turned on. When the theme turns off
 * date and time, it hides the date-time label on every camera view and clears each frame's time
 * before drawing. It also keeps the audio indicator shown on at most one camera.
 */
package com.zennenor.android.rasmobile.activity.watch;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.delegate.UiControlDelegate;
import com.zennenor.android.rasmobile.activity.screen.CameraView;
import com.zennenor.android.rasmobile.activity.screen.VideoScreenView;
import com.zennenor.android.rasmobile.data.FrameImage;

import java.util.List;

@SuppressLint("ViewConstructor")
public class WatchScreenView extends VideoScreenView {

	/**
	 * Read once when the class loads, so a theme change takes effect only in a new process.
	 */
	private static final boolean DISABLE_DATE_AND_TIME = OemManager.Themes
			.isWatchDateTimeDisabled();
	private int _lastAudioEnabledCamera = -1;

	public WatchScreenView(Context context, UiControlDelegate owner) {
		super(context, owner, true, true);

		if (DISABLE_DATE_AND_TIME) {
			List<CameraView> cameraViewList = getCameraViewList();
			for (CameraView camera : cameraViewList) {
				camera.showDateTime(false);
			}
		}
		getHolder().setScrollDisabled(false);
	}

	@Override
	public void syncronizedDrawImage(FrameImage frameImage) {
		if (DISABLE_DATE_AND_TIME) {
			// The time is zeroed on the caller's FrameImage itself, before the base class draws
			// it.
			frameImage.frameTime = 0L;
		}
		super.syncronizedDrawImage(frameImage);
	}

	public void setScrollDisabled(boolean disable) {
		getHolder().setScrollDisabled(disable);
	}

	/**
	 * Moves the audio icon to the current camera. For example, if audio was on for camera 2 and
	 * the current camera is 5, camera 2's icon is turned off and camera 5 gets the new state.
	 * After that, 5 is remembered only if enable is true.
	 */
	public void setAudioEnable(boolean enable) {
		int currentCamera = getCurrentCamera();
		if (_lastAudioEnabledCamera != -1
				&& _lastAudioEnabledCamera == currentCamera) {
			getCameraViewList().get(_lastAudioEnabledCamera)
					.showAudio(enable);
		} else if (_lastAudioEnabledCamera != -1) {
			getCameraViewList().get(_lastAudioEnabledCamera)
					.showAudio(false);
			getCameraViewList().get(currentCamera).showAudio(enable);
		} else {
			getCameraViewList().get(currentCamera).showAudio(enable);
		}

		_lastAudioEnabledCamera = (enable) ? currentCamera : -1;
	}
}
