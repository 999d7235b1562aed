/*
 * Applies a camera choice carried by an intent. The constructor takes its camera status and init
 * keeps the provider and context. updateSetting asks the provider to store the status, and
 * updateUI redraws the widget from it and starts a frame load. init must return true first, since
 * the other methods use the provider and context it stores.
 */
package com.zennenor.android.widget.phase;

import android.content.Context;
import android.util.Log;

import com.zennenor.android.widget.CameraStatus;
import com.zennenor.android.widget.WidgetProvider;

public class CallCameraNumberPhase implements ReceivePhase {
	private static final String TAG = "CallCameraNumberPhase";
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
	
	CallCameraNumberPhase(CameraStatus cameraStatus) {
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
		// Passes the provider's result straight through; false means the status was not stored.
		if(_provider.setCameraStatus(_context, _cameraStatus))
			return true;

		return false;
	}

	@Override
	public boolean updateUI() {
		_provider.updateWidgetViewUp(_context, _cameraStatus);
		_provider.executeWatcherFrame(_context, _cameraStatus, false);

		return false;
	}

}
