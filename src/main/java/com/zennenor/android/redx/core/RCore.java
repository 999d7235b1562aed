/*
 * Keeps one lazily created RCore object that owns a native peer handle, made in the private
 * constructor and released once when the object is finalized. Each public method passes its
 * arguments straight to a native counterpart and returns that result unchanged. The only Java
 * state is the handle; server address, image size, device id, OEM and network settings are all
 * read and written on the native side. The one conversion is in setResolution, which unpacks an
 * RSize into its width and height.
 */
package com.zennenor.android.redx.core;

import com.zennenor.android.redx.RSize;

public class RCore {
	private static final String TAG = RCore.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	private static RCore s_instance = null;
	
	/**
	 * Handle returned by create(); zero means there is no native object or it has already been
	 * released.
	 */
	private long _peer = 0;
	
	//============================================================================
	// 생성자
	//============================================================================
	private RCore() {
		_peer = create();
	}
	
	/**
	 * Being synchronized, two callers cannot both pass the nonzero check, so destroy(long) runs at
	 * most once per handle. Resetting to zero makes a repeat call do nothing.
	 */
	synchronized private void destroy() {
		if (_peer != 0) {
			destroy(_peer);
			_peer = 0;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			// Exceptions from the release are printed rather than thrown, so super.finalize() in
			// the finally block still runs.
			destroy();
		} catch(Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
	}
	
	//============================================================================
	// 싱글턴 인스턴스
	//============================================================================	
	public static RCore getInstance() {
		// The first call builds the instance and its native peer; every later call returns that
		// same object. Since the constructor is private, this is the only way to get an RCore.
		if (s_instance == null) {
			s_instance = new RCore();
		}
		
		return s_instance;
	}
	
	public String dvrnsServerAddress() {
		return nativeDvrnsServerAddress();
	}
	
	public int dvrnsServerPort() {
		return nativeDvrnsServerPort();
	}
	
	public void setDvrnsServer(String dvrnsAddress, int dvrnsPort) {
		nativeSetDvrnsServer(dvrnsAddress, dvrnsPort);
	}
	
	public RSize getResolution() {
		return nativeGetImageSize();
	}
	
	public void setResolution(RSize resolution) {
		// resolution must not be null, because its width() and height() are read before the native
		// call.
		nativeSetImageSize(resolution.width(), resolution.height());
	}
	
	public void setClientDeviceId(String deviceId) {
		nativeSetClientDeviceId(deviceId);
	}
	
	public String getClientDeviceId() {
		return nativeGetClientDeviceId();
	}
	
	public void setOEM(int oem) {
		nativeSetOEM(oem);
	}
	
	public int getNatType() {
		return nativeGetNatType();
	}
	
	/**
	 * network type check
	 * @param fqdn fqdn of stun server
	 * @return NO_UPNP, PORT_RESTRICTED, CONE, FULL_CONE, UPNP(xml), UPNP(soap), SYM, FIREWALL, BLOCKED, FAIL. error type
	 * @see REDXConstants
	 */
	public int getLocalNatType(String fqdn) {
		return nativeGetLocalNatType(fqdn);
	}
	
	public void setLowNetwork(boolean isLow) {
		nativeSetLowNetwork(isLow);
	}
	
	//============================================================================
	// Native
	//============================================================================
	private native long create();
	private native void destroy(long peer);
	private native String nativeDvrnsServerAddress();
	private native int nativeDvrnsServerPort();
	private native void nativeSetDvrnsServer(String dvrnsAddress, int dvrnsPort);
	private native RSize nativeGetImageSize();
	private native void nativeSetImageSize(int width, int height);
	private native void nativeSetClientDeviceId(String deviceId);
	private native String nativeGetClientDeviceId();
	private native void nativeSetOEM(int oem);
	private native int nativeGetNatType();
	private native int nativeGetLocalNatType(String fenname);
	private native void nativeSetLowNetwork(boolean isLow);
}
