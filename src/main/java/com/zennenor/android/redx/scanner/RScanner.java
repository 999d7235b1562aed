/*
 * Drives a native subnet scanner through one peer handle, tracking scan and cancel progress in
 * three Java flags. doScan starts a native scan only while no scan is marked as running; a call
 * during a scan becomes a cancel request instead. No native call here clears those flags, so
 * callers must call clearScanning and clearCancelRequested once a scan or cancel has finished.
 * Until they do, further scans are refused.
 */
package com.zennenor.android.redx.scanner;

import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.redx.RScanInfo;

public class RScanner {
	private static final String TAG = RScanner.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	private long _peer = 0;
	private RScannerListener _listener = null;
	/**
	 * Set by doScan and cleared only by clearScanning.
	 */
	private boolean _isScanning = false;
	/**
	 * True from doCancel until clearCancelRequested; while true, further cancels send nothing to
	 * native code.
	 */
	private boolean _isCancelRequested = false;
	private boolean _isCanceled = false;
	
	public RScanner() {
		_peer = create();
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			destroy();
		} catch(Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
	}
	
	synchronized private void destroy() {
		if (_peer != 0) {
			destroy(_peer);
			_peer = 0;
		}
	}
	
	public void setListener(RScannerListener l) {
		_listener = l;
	}
	
	public boolean isScanning() {
		return _isScanning;
	}
	
	public boolean isCancelRequested() {
		return _isCancelRequested;
	}
	
	public boolean isCanceled() {
		return _isCanceled;
	}
	
	public void clearScanning() { _isScanning = false; }
	/**
	 * Turns a pending request into a finished cancel. For example, doCancel followed by
	 * clearCancelRequested leaves isCancelRequested false and isCanceled true. Called with no
	 * request pending, it leaves isCanceled as it was.
	 */
	public void clearCancelRequested() {
		if (_isCancelRequested) {
			_isCanceled = true;
		}
		_isCancelRequested = false;
	}
	
	/**
	 * try to search within subnet (class C)
	 * the result will be callbacked through event callback
	 * @param scanInfo subnet, port, duration, userId, password
	 */
	public void doScan(RScanInfo scanInfo) {
		if(_isScanning == false) {
			_isScanning = true;
			// Clears the result of the previous scan's cancel so it does not carry over to this
			// one.
			_isCanceled = false;
			
			nativeScan(scanInfo);
		} else {
			//되지 않는 경우
			if(_isCancelRequested == false)
				doCancel();
		}
	}
	
	/**
	 * try to cancel search
	 * the result will be notified through event callback
	 */
	public void doCancel() {
		// Repeated cancels issue nativeCancel once per request.
		if (_isCancelRequested == false)
		{
			_isCancelRequested = true;
			
			nativeCancel();
		}
	}
	
	public void doAuthenticate(RDeviceInfo device) {
		nativeAuthenticate(device);
	}
	
	private native long create();
	private native void destroy(long peer);
	private native void nativeScan(RScanInfo scanInfo);
	private native void nativeCancel();
	private native void nativeAuthenticate(RDeviceInfo device);
}
