/*
 * Handles actions the builder does not act on, including image clicks from another widget during a
 * load. updateSetting returns true without work. updateUI has the provider refresh its widget
 * preferences and then calls unlockLoadingFrame.
 */
package com.zennenor.android.widget.phase;

import android.content.Context;
import android.util.Log;

import com.zennenor.android.widget.WidgetProvider;

public class NoReceiveEventPhase implements ReceivePhase {
	private static final String TAG = "NoReceiveEventPhase";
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

		return true;
	}

	@Override
	public boolean updateUI() {
		// Uses the context stored by init, so init must have returned true before this runs.
		_provider.updateWidgetPreference(_context);
		_provider.unlockLoadingFrame();
		
		return true;
	}

}
