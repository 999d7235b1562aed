/*
 * Stores an app id, device id, device token and device name as RStrings, plus a six-byte MAC
 * address. Both set overloads copy values into the existing objects instead of replacing them, so
 * references returned by the accessors stay tied to this instance.
 */
package com.zennenor.android.redx;

public class RPushDevice {
	private RString	_appId;
	private RString	_deviceId;
	private RString	_deviceToken;
	private RString	_deviceName;
	private byte[]	_deviceMacAddress;		// byte[6]
	
	public RPushDevice() {
		_appId = new RString();
		_deviceId = new RString();
		_deviceToken = new RString();
		_deviceName = new RString();
		_deviceMacAddress = new byte[6];
	}
	
	public void set(RPushDevice dev) {
		_appId.set(dev._appId);
		_deviceId.set(dev._deviceId);
		_deviceToken.set(dev._deviceToken);
		_deviceName.set(dev._deviceName);
		// Exactly six bytes are copied. A shorter source array throws and a longer one is
		// truncated.
		System.arraycopy(dev._deviceMacAddress, 0, _deviceMacAddress, 0, 6);
	}
	
	public void set(String appId, String deviceId, String deviceToken, String deviceName, byte[] deviceMacAddress) {
		_appId.fromString(appId);
		_deviceId.fromString(deviceId);
		_deviceToken.fromString(deviceToken);
		_deviceName.fromString(deviceName);
		System.arraycopy(deviceMacAddress, 0, _deviceMacAddress, 0, 6);
	}

	public final RString appId() { return _appId; }
	public final RString deviceId() { return _deviceId; }
	public final RString deviceToken() { return _deviceToken; }
	public final RString deviceName() { return _deviceName; }
	/**
	 * Returns the internal buffer, not a copy.
	 */
	public final byte[] deviceMacAddress() { return _deviceMacAddress; }
}
