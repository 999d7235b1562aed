/*
 * Holds one process-wide RScanner and passes scan, cancel and authenticate calls and state queries
 * straight to it. As the scanner's listener, this object receives its callbacks and relays each
 * one to an optional RScannerWrapperListener. With no listener set the events are dropped, except
 * that a finished scan still clears the scanner's scanning state. The scanner is created and wired
 * to this object once, in the private constructor reached through getInstance.
 */
package com.zennenor.android.rasmobile.redx;

import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.redx.RScanInfo;
import com.zennenor.android.redx.scanner.RScanner;
import com.zennenor.android.redx.scanner.RScannerListener;

public class RScannerWrapper implements RScannerListener {
	
	private static RScannerWrapper s_instance = null;
	
	private RScannerWrapperListener _listener = null;
	
	private RScanner _scanner = null;

	/**
	 * Registering this object as the scanner's listener is what lets every callback below reach
	 * _listener.
	 */
	private RScannerWrapper() {
		_scanner = new RScanner();
		_scanner.setListener(this);
	}
	
	public static final RScannerWrapper getInstance() {
		if(s_instance == null) {
			s_instance = new RScannerWrapper();
		}
		
		return s_instance;
	}
	
	/**
	 * Only one listener is kept: a later call replaces the earlier one, and null stops forwarding.
	 */
	public void setListener(RScannerWrapperListener l) {
		_listener = l;
	}

	public boolean isScanning() {
		return _scanner.isScanning();
	}
	
	public boolean isCancelRequested() {
		return _scanner.isCancelRequested();
	}
	
	public boolean isCanceled() {
		return _scanner.isCanceled();
	}
	
	public void clearScanning() {
		_scanner.clearScanning();
	}
	
	public void clearCancelRequested() {
		_scanner.clearCancelRequested();
	}

	public void doScan(RScanInfo scanInfo) {
		_scanner.doScan(scanInfo);
	}
	
	public void doCancel() {
		_scanner.doCancel();
	}

	public void doAuthenticate(RDeviceInfo device) {
		_scanner.doAuthenticate(device);
	}
	
	@Override
	public void onDeviceScanned(int scannerType, RDeviceInfo device) {
		if(_listener != null) {
			_listener.onDeviceScanned(scannerType, device);
		}
	}

	@Override
	public void onScanProgress(int scannerType, int percent) {
		if(_listener != null) {
			_listener.onScanProgress(scannerType, percent);
		}
	}

	@Override
	public void onScanFinished(int scannerType, int reason) {
		// Cleared here too, so a scan that ends with no listener does not block the next one.
		_scanner.clearScanning();
		if(_listener != null) {
			_listener.onScanFinished(scannerType, reason);
		}
	}

	@Override
	public void onDeviceAuthenticated(boolean auth, RDeviceInfo device) {
		if(_listener != null) {
			_listener.onDeviceAuthenticated(auth, device);
		}
	}
	
	public interface RScannerWrapperListener {
		public void onDeviceScanned(int scannerType, RDeviceInfo device);
		public void onScanProgress(int scannerType, int percent);
		public void onScanFinished(int scannerType, int reason);
		public void onDeviceAuthenticated(boolean auth, RDeviceInfo device);
	};
}
