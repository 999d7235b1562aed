/*
 * Starts a widget from the camera status built from its intent. init keeps the provider and
 * context. updateSetting asks the provider to store the status and passes on its result. updateUI
 * initialises the widget's views and then starts loading a frame for that camera.
 */
package com.zennenor.android.widget.phase;

import android.content.Context;
import android.util.Log;

import com.zennenor.android.widget.CameraStatus;
import com.zennenor.android.widget.WidgetProvider;

public class StartedPhase implements ReceivePhase {
	private static final String TAG = "StartedPhase";
	private static final boolean _enableLog = false;
	private void printLogv(String logString) {
		if (_enableLog)
			Log.v(TAG, logString);
	}
	private void printLoge(String logString) {
		if (_enableLog)
			Log.e(TAG, logString);
	}
	
	
	private static CameraStatus _cameraStatus = null;

	private WidgetProvider _provider = null;
	private Context _context = null;
	
	StartedPhase(CameraStatus cameraStatus) {
		_cameraStatus = new CameraStatus(cameraStatus);
		
	}
	

	@Override
	public boolean init(WidgetProvider provider, Context context) {
		if(provider == null || context == null)
			return false;
		
		if(_cameraStatus == null) {
			printLoge("cameraStatus is null!");
			return false;
		}

		_provider = provider;
		_context = context;
		
		return true;
	}

	@Override
	public boolean updateSetting() {
		// False means the provider did not store the status.
		if(_provider.setCameraStatus(_context, _cameraStatus))
			return true;

		return false;
	}

	@Override
	public boolean updateUI() {
		_provider.initUI(_context);
		
		_provider.executeWatcherFrame(_context, _cameraStatus, false);

		return true;
	}

}
