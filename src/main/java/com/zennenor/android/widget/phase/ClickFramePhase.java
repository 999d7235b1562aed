/*
 * Reloads a widget's frame when its image is clicked. updateSetting checks that nothing is loading
 * and that the widget has a stored camera status, then cancels the widget's running watcher task.
 * updateUI starts a new frame load from the status it reads again from the provider. init must
 * succeed first to supply the provider and context.
 */
package com.zennenor.android.widget.phase;

import android.content.Context;
import android.util.Log;

import com.zennenor.android.widget.CameraStatus;
import com.zennenor.android.widget.WidgetProvider;

public class ClickFramePhase implements ReceivePhase {
	private static final String TAG = "ClickFramePhase";
	private static final boolean _enableLog = false;

	private void printLogv(String logString) {
		if (_enableLog)
			Log.v(TAG, logString);
	}
	private void printLoge(String logString) {
		if (_enableLog)
			Log.e(TAG, logString);
	}
	
	
	private static int _appWidgetId = -1;
	
	private WidgetProvider _provider = null;
	private Context _context = null;

	
	ClickFramePhase(int appWidgetId) {
		_appWidgetId = appWidgetId;
	}


	@Override
	public boolean init(WidgetProvider provider, Context context) {
		if(provider == null || context == null || _appWidgetId == -1)
			return false;
		
		_provider = provider;
		_context = context;
		
		return true;
	}

	@Override
	public boolean updateSetting() {

		if(!_provider.isLoadingFrame()) {
			CameraStatus cameraStatus = _provider.getCameraStatus(_context, _appWidgetId);
			if(cameraStatus != null) {
				// Cancels the widget's current watcher task before updateUI starts the next one.
				_provider.cancelWatcherTask(_context, _appWidgetId);

				return true;
			}
		}
		return false;
	}

	@Override
	public boolean updateUI() {
		// Read again from the provider rather than kept from updateSetting; a null result skips
		// the load and returns false.
		CameraStatus cameraStatus = _provider.getCameraStatus(_context, _appWidgetId);
		if(cameraStatus == null)
			return false;
		
		_provider.executeWatcherFrame(_context, cameraStatus, false); //load frame

		return true;
	}
}
