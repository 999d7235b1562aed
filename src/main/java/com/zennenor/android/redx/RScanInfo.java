/*
 * Describes one scan target: an address kind (ADDRESS_IPV4 or ADDRESS_DVRNS), the address text and
 * a port that defaults to 8016.
 */
package com.zennenor.android.redx;

public class RScanInfo {
	public static final int	ADDRESS_IPV4 = 0;
	public static final int	ADDRESS_DVRNS = 1;

	private int _scanType;
	private RString _address;
	private int _port;
	
	public RScanInfo() {
		_scanType = ADDRESS_IPV4;
		_address = new RString();
		_address.clear();
		_port = 8016;
	}
	
	public void set(int scanType, String address, int port) {
		// Stored as given, without checking it against the two constants.
		_scanType = scanType;
		_address.clear();

		_port = port;
		
		_address.fromString(address);
	}

	public int scanType() { return _scanType; }
	public final RString address() { return _address; }
	public int port() { return _port; }
}
