package com.zennenor.android.redx.admin;

import com.zennenor.android.sdk.util.StringUtil;

import java.nio.ByteBuffer;

/**
 * Wraps one native admin peer, created in the constructor and released at most once by destroy().
 */
public class RAdmin {
	private static final String TAG = RAdmin.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	private long _peer = 0;
	private RAdminListener _listener = null;
	/**
	 * Public flag: true from construction and after disconnect(); set false only when a connect
	 * overload returns a positive value.
	 */
	public boolean _isAdminDisconnected = true; 

	public RAdmin() {
		_peer = create();
		_isAdminDisconnected = true;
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
	
	/**
	 * release resources
	 */
	synchronized private void destroy() {
		// Zeroing the handle after release makes a repeated call a no-op, so the peer is never
		// freed twice.
		if (_peer != 0) {
			destroy(_peer);
			_peer = 0;
		}
	}
	
	/**
	 * set event listener
	 * @param l	event listener interface
	 */
	public void setListener(RAdminListener l) {
		_listener = l;
	}
	
	/**
	 * get event listener
	 * @return current event listener interface
	 */
	public RAdminListener getListener() {
		return _listener;
	}
	
	/**
	 *  get the number of cameras
	 * @return camera count
	 */
	public int cameraCount() {
		return nativeCameraCount();
	}
	
	/**
	 * try to connect admin server
	 * @param connection_type	active connection or ssl connection
	 * @param address			server address
	 * @param port				server port
	 * @param userId			authenticated id
	 * @param password			authenticated password
	 * @return positive value on successful connection request
	 */
	public int connect(int connection_type, String address, int port, String userId, String password) {
		// Defaults the id code page to UTF-8; the overload already clears the flag on success, so
		// the check below only repeats it.
		int result = connect(connection_type, address, port, userId, password, "UTF-8");
		
		if(result > 0)
			_isAdminDisconnected = false;
		
		return result;
	}
	
	/**
	 * try to connect admin server
	 * @param connection_type	active connection or ssl connection
	 * @param address			server address
	 * @param port				server port
	 * @param userId			authenticated id
	 * @param password			authenticated password
	 * @param charset			id code page description (e.g. UTF-8, MS949 etc)
	 * @return positive value on successful connection request
	 */
	public int connect(int connection_type, String address, int port, String userId, String password, String charset) {
		// Only the user id is encoded with the charset (e.g. "MS949"); address and password go to
		// native as Java strings.
		ByteBuffer userId_buffer = StringUtil.getByteBuffer(userId, charset);
		int result = nativeConnect(connection_type, address, port, userId_buffer, password);
		
		// A positive result means the request was accepted; the actual connect outcome arrives
		// later through onConnected.
		if(result > 0)
			_isAdminDisconnected = false;
		
		return result;
	}
	
	/**
	 * disconnect
	 */
	public void disconnect() {
		// The flag is set true without checking whether a connection existed or the native call
		// succeeded.
		nativeDisconnect();
		_isAdminDisconnected = true;
	}
	
	/**
	 * request camera resolution, quality, additional feature
	 * the result will be notified through event callback
	 * @see RAdminListener#onReceiveRemoteConfiguration
	 */
	public void requestRemoteConfiguration() {
		nativeRequestRemoteConfiguration();
	}
	
	/**
	 * request modify camera resolution, quality, additional feature
	 * the result will be notified through event callback
	 * @see RAdminListener#onReceiveConfigurationResponse
	 * @param resolution	0(1600*1200), 1(800*600), 2(640*480), 3(320*240)
	 * @param quality		100, 75, 50, 25
	 * @param scheduleOn	true if schedule feature on, false if not required, or off
	 * @param SMSOn			true if SMS Authentication required, false if not required,
	 * 						or SMSAuthentication feature is off
	 */
	public void requestModifyRemoteConfiguration(final int resolution, final int quality, 
		final boolean scheduleOn, final boolean SMSOn) {
		// Values are passed through unchecked; the ranges in the doc comment are not enforced
		// here.
		nativeRequestModifyRemoteConfiguration(resolution, quality, scheduleOn, SMSOn);
	}
	
	//============================================================================
	// Native
	//============================================================================
	private native long create();
	private native void destroy(long peer);
	private native int nativeCameraCount();
	private native int nativeConnect(int connection_type, String address, int port, ByteBuffer userId_buffer, String password);
	private native void nativeDisconnect();
	private native void nativeRequestRemoteConfiguration();
	private native void nativeRequestModifyRemoteConfiguration(int resolution, int quality, 
		boolean scheduleOn, boolean SMSOn);
}
