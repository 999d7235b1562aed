package com.zennenor.android.redx.push;

import com.zennenor.android.redx.RPushDevice;

/**
 * Wraps Push Manager server calls; each instance owns its own native peer.
 */
public class RPush {
	private static final String TAG = RPush.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	private long _peer = 0;
	
	public RPush() {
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
		// Zeroing the handle after release makes a repeated call a no-op.
		if (_peer != 0) {
			destroy(_peer);
			_peer = 0;
		}
	}
	
	/**
	 * @return Push Manager server address
	 */
	public String serverAddress() {
		return nativeServerAddress();
	}
	
	/**
	 * @return Push Manager server port
	 */
	public int serverPort() {
		return nativeServerPort();
	}
	
	/**
	 * set Push Manager server address, port
	 * @param serverAddress
	 * @param serverPort
	 */
	public void setPushManageServer(String serverAddress, int serverPort) {
		nativeSetPushManageServer(serverAddress, serverPort);
	}
	
	/**
	 * register device token
	 * @param deviceUDID
	 * @param newToken new device token
	 * @param oldToken old device token, prepared to compare with newToken that is it changed 
	 * @return false if arguments are empty or the token is unchanged
	 */
	public boolean registerDeviceToken(String deviceUDID, String newToken, String oldToken, String appId) {
		// Returns false without a native call unless deviceUDID, newToken and oldToken are all
		// non-null and non-empty and the tokens differ. For example, "abc" and "abc" gives false.
		// appId is not checked.
		return (deviceUDID == null || deviceUDID.isEmpty() 
				|| newToken == null   || oldToken == null || newToken.isEmpty() || oldToken.isEmpty()
				|| newToken.compareTo(oldToken) == 0)   
						? false : nativeRegisterDeviceToken(deviceUDID, newToken, oldToken, appId);
	}
	
	/**
	 * register push service
	 * @param deviceUDID
	 * @param deviceToken
	 * @param registerName
	 * @param macaddress
	 * @param usePushService
	 * @return false if deviceUDID is empty
	 */
	public boolean registerPushService(String deviceUDID, String deviceToken, String registerName, byte[] macaddress, boolean usePushService, String appId) {
		// Only deviceUDID is checked; token, name, mac address and appId reach native as given,
		// including null.
		return deviceUDID == null || deviceUDID.isEmpty() ? false 
				: nativeRegisterPushService(deviceUDID, deviceToken, registerName, macaddress, usePushService, appId);
	}
	
	/**
	 * register push on device list
	 * @param deviceUDID
	 * @param deviceToken
	 * @param list	devices list
	 * @return -1 if deviceUDID is empty
	 */
	public int registerPushOnDeviceList(String deviceUDID, String deviceToken, String appId, RPushDevice[] list) {
		// -1 is produced here only for a null or empty UDID; any other value comes from native.
		return (deviceUDID == null || deviceUDID.isEmpty()) ? -1
				: nativeRegisterPushOnDeviceList(deviceUDID, deviceToken, appId, list);
	}
	
	//
	// native
	//
	private native long create();
	private native void destroy(long peer);
	private native String nativeServerAddress();
	private native int nativeServerPort();
	private native void nativeSetPushManageServer(String serverAddress, int serverPort);
	private native boolean nativeRegisterDeviceToken(String deviceUDID, String newToken, String oldToken, String appId);
	private native boolean nativeRegisterPushService(String deviceUDID, String deviceToken, String registerName,
			byte[] macaddress, boolean usePushService, String appId);
	private native int nativeRegisterPushOnDeviceList(String deviceUDID, String deviceToken, String appId, RPushDevice[] list);
}
