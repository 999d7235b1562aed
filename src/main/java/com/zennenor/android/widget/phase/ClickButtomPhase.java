/*
 * Handles ACTION_WIDGET_BOTTOM_CLICK for one widget. init stores the provider and context when the
 * widget id is valid. updateSetting allows the action only when no frame is loading and the
 * provider holds a camera status for that widget. updateUI then asks the provider to open the
 * watcher activity for it.
 */
package com.zennenor.android.widget.phase;

import android.content.Context;
import android.util.Log;

import com.zennenor.android.widget.CameraStatus;
import com.zennenor.android.widget.WidgetProvider;

public class ClickButtomPhase implements ReceivePhase {
	private static final String TAG = "ClickButtomPhase";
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
	
	ClickButtomPhase(int appWidgetId) {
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

		// Yields false for a click during a frame load, or for a widget with no stored status.
		if(!_provider.isLoadingFrame()) {
			CameraStatus cameraStatus = _provider.getCameraStatus(_context, _appWidgetId);
			if(cameraStatus != null) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean updateUI() {
		_provider.callWatcherActivity(_context, _appWidgetId);

		return true;
	}
}
