/*
 * Cleans up after a widget is deleted. init rejects a missing widget id, updateSetting has the
 * provider remove that widget's saved preference, and updateUI calls the provider's
 * unlockLoadingFrame. Both update methods return true.
 */
package com.zennenor.android.widget.phase;

import android.content.Context;
import android.util.Log;

import com.zennenor.android.widget.WidgetProvider;

public class DeletedPhase implements ReceivePhase {
	private static final String TAG = "DeletedPhase";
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

	
	DeletedPhase(int appWidgetId) {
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

		// Logging is switched off in this class, so this message is never written.
		printLogv("removeWidgetPreference");
		_provider.removeWidgetPreference(_context, _appWidgetId);
		
		return true;
	}

	@Override
	public boolean updateUI() {
		_provider.unlockLoadingFrame();

		return true;
	}
}
