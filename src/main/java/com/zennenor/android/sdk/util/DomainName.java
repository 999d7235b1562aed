/*
 * Resolves a host name or address literal through InetAddress and returns its first four address
 * bytes as a dotted decimal string. It returns an empty string when resolution fails.
 */
package com.zennenor.android.sdk.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DomainName {
	private static final String TAG = DomainName.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	public static String resolve(String dvrAddress) {
		InetAddress destAddress;
		byte[] destIPAddress;
		int ip_class_a;
		int ip_class_b;
		int ip_class_c;
		int ip_class_d;

		String s = "";

		try {
			destAddress = InetAddress.getByName(dvrAddress);
			if (destAddress == null) { return "";	}

			destIPAddress = destAddress.getAddress();

			// Java bytes are signed, so adding 256 and taking the remainder maps them to 0–255;
			// for example, -64 becomes 192.
			ip_class_a = (destIPAddress[0] + 256) % 256; 
			ip_class_b = (destIPAddress[1] + 256) % 256;
			ip_class_c = (destIPAddress[2] + 256) % 256;
			ip_class_d = (destIPAddress[3] + 256) % 256; 
			s = Integer.toString(ip_class_a) + "." + Integer.toString(ip_class_b) + "." 
					+ Integer.toString(ip_class_c) + "." + Integer.toString(ip_class_d); 
		} catch (UnknownHostException e) {
			return s;    
		}
		return s;
	}
}
