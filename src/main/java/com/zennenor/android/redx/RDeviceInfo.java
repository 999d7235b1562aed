/*
 * Describes one networked device: its names, login credentials, address, ports, MAC address and
 * status flags. The constructor allocates the string holders once and then calls clear for
 * defaults; set copies another instance into those same holders and arrays, while clear resets
 * every field and allocates fresh port and MAC arrays. Ports live in one array indexed by the PORT
 * constants at the end of the class. Getters hand out the string holders and the MAC array
 * themselves, not copies.
 */
package com.zennenor.android.redx;

public class RDeviceInfo {
	
	// Static Class
	public static class DEVICE_TYPE {
		public static final int	DEVICE_DVR				= 0;
		public static final int	DEVICE_VIDEO_ENCODER	= 1;
		public static final int	DEVICE_IPCAMERA			= 3;
		public static final int	DEVICE_HYBRID_DVR		= 6;
		public static final int	DEVICE_NVR				= 7;
		public static final int	DEVICE_UNKNOWN			= -1;
	}
	
	private RString			_deviceName;
	private RString			_productName;
	private RString			_userId;
	private RString			_password;
	private RString			_address;
	
	private int             _addressType;
	private int             _deviceType;
	private int             _gateway;
	private int             _subnetMask;
	/**
	 * Four entries, indexed by PORT_ADMIN through PORT_AUDIO.
	 */
	private int[]           _port;
	/**
	 * Six bytes, copied and printed as six hex pairs.
	 */
	private byte[]          _macAddress;
	private boolean         _isUnity;
	private boolean         _authenticated;
	private boolean         _connectable;
	private boolean         _pushSupport;
	private boolean         _useFen;
	private int             _cameraCount;
    private int             _authFailReason;
    
	public RDeviceInfo() {
		_deviceName = new RString();
		_productName = new RString();
		_userId = new RString();
		_password = new RString();
		_address = new RString();
				
		_port = new int[PORT_MAX];
		_macAddress = new byte[6];
		// Sets the defaults; the two arrays made above are replaced here by zeroed arrays of the
		// same sizes.
		clear();
	}

	public void set(final RDeviceInfo rhs) {
		_deviceName.set(rhs._deviceName);
		_productName.set(rhs._productName);
		_userId.set(rhs._userId);
		_password.set(rhs._password);
		_address.set(rhs._address);
		_addressType = rhs._addressType;
		_deviceType = rhs._deviceType;
		_gateway = rhs._gateway;
		_subnetMask = rhs._subnetMask;
		
		// Copies element by element into this instance's own arrays, so nothing is shared with the
		// source. Both sides hold PORT_MAX and 6 elements, since the constructor and clear
		// allocate exactly those sizes.
		System.arraycopy(rhs._port, 0, _port, 0, PORT_MAX);
		System.arraycopy(rhs._macAddress, 0, _macAddress, 0, 6);
		
		_isUnity = rhs._isUnity;
		_authenticated = rhs._authenticated;
		_connectable = rhs._connectable;
		_pushSupport = rhs._pushSupport;
		_useFen = rhs._useFen;
		_cameraCount = rhs._cameraCount;
		_authFailReason = rhs._authFailReason;
	}
	
	public void clear() {
		_deviceName.clear();
		_productName.clear();
		_userId.clear();
		_password.clear();
		_address.clear();
		_addressType = 0;
		_deviceType = DEVICE_TYPE.DEVICE_UNKNOWN;
		_gateway = 0;
		_subnetMask = 0;
		// New arrays rather than zero-filled old ones, so an array obtained earlier from
		// macAddress() keeps its old contents after clear.
		_port = new int[PORT_MAX];
		_macAddress = new byte[6];
		_isUnity = false;
		_authenticated = false;
		_connectable = false;
		_pushSupport = false;
		_useFen = false;
		_cameraCount = 0;
		_authFailReason = 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("\tDevice Name: ").append(_deviceName.toString()).append("\n");
		sb.append("\tProduct Name: ").append(_productName.toString()).append("\n");
		sb.append("\tUserId: ").append(_userId.toString()).append("\n");
		// The password itself is never printed; a fixed mask is printed in its place.
		sb.append("\tPassword: ").append("********").append("\n");
		sb.append("\tAddress: ").append(_address.toString()).append("\n");
		sb.append("\tAddressType: ").append(_addressType).append("\n");
		sb.append("\tDeviceType: ").append(_deviceType).append("\n");
		sb.append("\tgateway: ").append(_gateway).append("\n");
		sb.append("\tsubnetMask: ").append(_subnetMask).append("\n");
		sb.append("\tport: ").append(String.format("%d, %d, %d, %d", _port[0], _port[1], _port[2], _port[3])).append("\n");
		// Each byte prints as two uppercase hex digits, so a byte of -1 prints as FF and 10 as 0A.
		sb.append("\tmacAddress: ").append(String.format("%02X-%02X-%02X-%02X-%02X-%02X", _macAddress[0], _macAddress[1], _macAddress[2], _macAddress[3], _macAddress[4], _macAddress[5])).append("\n");
		sb.append("\tUnity: ").append(_isUnity).append("\n");
		sb.append("\tAuthenticated: ").append(_authenticated).append("\n");
		sb.append("\tpushSupport: ").append(_pushSupport).append("\n");
		sb.append("\tuseFen: ").append(_useFen).append("\n");
		sb.append("\tConnectable: ").append(_connectable).append("\n");
		sb.append("\tCamera Count: ").append(_cameraCount).append("\n");

		return sb.toString();
	}
	
	public final RString deviceName() {
		return _deviceName;
	}
	
	public final RString productName() {
		return _productName;
	}
	
	public final RString userId() {
		return _userId;
	}
	
	public final RString password() {
		return _password;
	}
	
	public final RString address() {
		return _address;
	}
	
	public int addressType() {
		return _addressType;
	}
	
	public int deviceType() {
		return _deviceType;
	}
	
	@Deprecated
	public int gateway() {
		return _gateway;
	}
	
	@Deprecated
	public int subnetMask() {
		return _subnetMask;
	}
	
	public int portAdmin() {
		// Each port getter reads one slot of _port by its PORT constant.
		return _port[PORT_ADMIN];
	}
	
	public int portWatch() {
		return _port[PORT_WATCH];
	}
	
	public int portSearch() {
		return _port[PORT_SEARCH];
	}
	
	public int portAudio() {
		return _port[PORT_AUDIO];
	}
	
	/**
	 * Returns the live array, so writes by the caller change this object until clear replaces the
	 * array.
	 */
	public final byte[] macAddress() {
		return _macAddress;
	}
	
	public boolean isUnity() {
		return _isUnity;
	}
	
	public boolean authenticated() {
		return _authenticated;
	}

	public boolean connectable() {
		return _connectable;
	}

	public boolean pushSupport() {
		return _pushSupport;		
	}

	public boolean useFen() {
		return _useFen;
	}
	
	public int cameraCount() {
		return _cameraCount;
	}

    public int authFailReason() { return _authFailReason; }

	public void setUser(String userId, String password, String codePageDescription) {
		// Both strings are stored with the same code page description, passed straight to
		// RString.fromString.
		_userId.fromString(userId, codePageDescription);
		_password.fromString(password, codePageDescription);
	}
	
	public void setAuthenticated(boolean authenticated)
	{
		_authenticated = authenticated;
	}
	
	// Ports
	public static final int 		PORT_ADMIN  = 0;
	public static final int 		PORT_WATCH  = 1;
	public static final int 		PORT_SEARCH = 2;
	public static final int 		PORT_AUDIO  = 3;
	/**
	 * PORT_MAX sizes _port and bounds the copy in set; the other constants are slot indexes 0 to
	 * 3.
	 */
	public static final int 		PORT_MAX	= 4;
}
