/*
 * Handles ACTION_APPWIDGET_UPDATE. init keeps the provider and context, updateSetting has the
 * provider refresh its widget preferences, and updateUI calls unlockLoadingFrame. Unlike
 * OrientationChangedPhase, the refresh happens in updateSetting rather than updateUI.
 */
package com.zennenor.android.widget.phase;

import android.content.Context;
import android.util.Log;

import com.zennenor.android.widget.WidgetProvider;

public class UpdatedPhase implements ReceivePhase {
	private static final String TAG = "UpdatedPhase";
	private static final boolean _enableLog = false;

	private void printLogv(String logString) {
		if (_enableLog)
			Log.v(TAG, logString);
	}
	private void printLoge(String logString) {
		if (_enableLog)
			Log.e(TAG, logString);
	}
	
	
	private WidgetProvider _provider = null;
	private Context _context = null;


	@Override
	public boolean init(WidgetProvider provider, Context context) {

		if(provider == null || context == null)
			return false;
		
		_provider = provider;
		_context = context;
		
		return true;
	}

	@Override
	public boolean updateSetting() {
		// Requires a successful init, since _provider and _context stay null otherwise.
		_provider.updateWidgetPreference(_context);
		
		return true;
	}

	@Override
	public boolean updateUI() {
		
		_provider.unlockLoadingFrame();

		return true;
	}

}
