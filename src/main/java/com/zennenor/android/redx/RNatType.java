package com.zennenor.android.redx;

/**
 * Integer NAT classification codes. Callers compare raw ints, so values must stay unchanged.
 */
public final class RNatType {
	// UNKNOWN
	public static final int TYPE_UNKNOWN = 0;

	// OPEN INTERNET
	public static final int TYPE_OPEN_INTERNET = 1;

	// FULL CONE
	public static final int TYPE_FULL_CONE = 2;

	// RESTRICTED CONE
	public static final int TYPE_RESTRICTED_CONE = 3;

	// PORT RESTRICTED CONE
	public static final int TYPE_PORT_RESTRICTED_CONE = 4;

	// SYMMETRIC
	public static final int TYPE_SYMMETRIC = 5;

	// SYMMETRIC UDP FIREWALL
	public static final int TYPE_SYMMETRIC_UDP_FIREWALL = 6;

	// UDP BLOCKED
	public static final int TYPE_UDP_BLOCKED = 7;

	// DISCOVERY FAILED
	public static final int TYPE_DISCOVERY_FAILED = 8;

	// MOBILE
	public static final int TYPE_MOBILE = 9;
	
	// Only open internet and cone NAT types are accepted
	public static boolean isFenAvailableNatType(int natType) {
		boolean isAvailable = false;

		// Symmetric, UDP firewall, UDP blocked, mobile, unknown and discovery failure all fall to
		// default and give false.
		switch (natType) {
		case RNatType.TYPE_OPEN_INTERNET:
		case RNatType.TYPE_FULL_CONE:
		case RNatType.TYPE_RESTRICTED_CONE:
		case RNatType.TYPE_PORT_RESTRICTED_CONE:
			isAvailable = true;
			break;
		default:
			break;
		}
		return isAvailable;
	}
}
