/*
 * Stops a frame load for one widget. The constructor records the widget id and init checks its
 * inputs. updateSetting changes nothing and returns true, and updateUI asks the provider to cancel
 * that widget's watcher task.
 */
package com.zennenor.android.widget.phase;

import android.content.Context;
import android.util.Log;

import com.zennenor.android.widget.WidgetProvider;

public class CancelLoadingPhase implements ReceivePhase {
	private static final String TAG = "CancelLoadingPhase";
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

	CancelLoadingPhase(int appWidgetId) {
		_appWidgetId = appWidgetId;
	}


	@Override
	public boolean init(WidgetProvider provider, Context context) {
		// -1 marks no widget id; init fails on it, so updateUI is never reached with it.
		if(provider == null || context == null || _appWidgetId == -1)
			return false;

		_provider = provider;
		_context = context;
		
		return true;
	}

	@Override
	public boolean updateSetting() {
		return true;
	}

	@Override
	public boolean updateUI() {
		_provider.cancelWatcherTask(_context, _appWidgetId);
		return true;
	}
}
