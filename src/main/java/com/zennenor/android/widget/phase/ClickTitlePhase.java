/*
 * Handles a click on a widget's title. updateSetting proceeds only when no frame is loading and
 * the provider has a camera status for the widget, and it cancels that widget's watcher task.
 * updateUI then asks the provider to open its popup activity. init stores the provider and context
 * and rejects a missing id.
 */
package com.zennenor.android.widget.phase;

import android.content.Context;
import android.util.Log;

import com.zennenor.android.widget.CameraStatus;
import com.zennenor.android.widget.WidgetProvider;

public class ClickTitlePhase implements ReceivePhase {
	private static final String TAG = "ClickTitlePhase";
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
	
	ClickTitlePhase(int appWidgetId) {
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

		// Returns false during a frame load or when the widget has no stored status, leaving the
		// watcher task running.
		if(!_provider.isLoadingFrame()) {
			CameraStatus cameraStatus = _provider.getCameraStatus(_context, _appWidgetId);
			if(cameraStatus != null) {
				_provider.cancelWatcherTask(_context, _appWidgetId);

				return true;
			}
		}
		return false;
	}

	@Override
	public boolean updateUI() {
		_provider.callPopupActivity(_context, _appWidgetId);
		return true;
	}
}
