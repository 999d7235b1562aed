/*
 * In-memory singleton registry of devices registered for push, keyed by MAC plus address. Each
 * device keeps a sorted set of site names that use it. add creates or extends an entry, and remove
 * drops a site name and deletes the device once no names remain. isRegisterable and
 * isUnregisterable let callers act only when no entry exists, or when at most one site still uses
 * the device.
 */
package com.zennenor.android.rasmobile.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class PushDeviceRepository {
	private static PushDeviceRepository s_instance = new PushDeviceRepository();

	public static class RegisteredDevice {
		private String _address = "";
		/**
		 * The constructor copies exactly six bytes, so a shorter MAC array throws.
		 */
		private byte[] _mac = new byte[6];
		private TreeSet<String> _registeredDeviceAiliases = new TreeSet<String>();

		public RegisteredDevice(String address, byte[] mac) {
			_address = address;
			System.arraycopy(mac, 0, _mac, 0, 6);
		}

		public String address() {
			return _address;
		}

		/**
		 * Returns the internal array, so callers can change the stored MAC.
		 */
		public final byte[] mac() {
			return _mac;
		}

		public void addAilias(String siteName) {
			_registeredDeviceAiliases.add(siteName);
		}

		public void removeAilias(String siteName) {
			_registeredDeviceAiliases.remove(siteName);
		}

		public int countOfAliases() {
			return _registeredDeviceAiliases.size();
		}

		public String firstAlias() {
			// Returns the alphabetically smallest name; TreeSet.first throws on an empty set, but
			// remove deletes devices that have no names left.
			return _registeredDeviceAiliases.first();
		}
	}

	HashMap<String, RegisteredDevice> _registeredDeviceMap = new HashMap<String, RegisteredDevice>();

	private PushDeviceRepository() {
	}

	public static PushDeviceRepository get() {
		return s_instance;
	}

	public void add(String address, byte[] mac, String siteName) {
		String registeredKey = key(mac, address);

		synchronized(this) {
			RegisteredDevice dev = null;
			if (_registeredDeviceMap.containsKey(registeredKey)) {
				dev = _registeredDeviceMap.get(registeredKey);
				dev.addAilias(siteName);
			} else {
				dev = new RegisteredDevice(address, mac);
				dev.addAilias(siteName);
			}

			// Needed only for new devices; an existing device is stored again under the same key.
			_registeredDeviceMap.put(registeredKey, dev);
		}
	}

	public void remove(String address, byte[] mac, String siteName) {
		String registeredKey = key(mac, address);

		synchronized(this) {
			if (_registeredDeviceMap.containsKey(registeredKey)) {
				RegisteredDevice dev = _registeredDeviceMap.get(registeredKey);
				dev.removeAilias(siteName);

				if (0 == dev.countOfAliases()) {
					_registeredDeviceMap.remove(registeredKey);
				}
			}
		}
	}

	public void clear() {
		synchronized(this) {
			_registeredDeviceMap.clear();
		}
	}

	private int getRegisteredCount(String address, byte[] mac) {
		String registeredKey = key(mac, address);
		synchronized(this) {
			return _registeredDeviceMap.containsKey(registeredKey) ? _registeredDeviceMap.get(registeredKey).countOfAliases() : 0;
		}
	}

	private boolean isRegistered(String address, byte[] mac) {
		String registeredKey = key(mac, address);
		synchronized(this) {
			return _registeredDeviceMap.containsKey(registeredKey);
		}
	}

	public boolean isRegisterable(String address, byte[] mac) {
		return !isRegistered(address, mac);
	}

	public boolean isUnregisterable(String address, byte[] mac) {
		// True for zero or one site, so removing the last registration is allowed.
		return 1 >= getRegisteredCount(address, mac);
	}

	public List<RegisteredDevice> registeredDevices() {
		// Copies the values without taking this object's lock.
		List<RegisteredDevice> list = new ArrayList<RegisteredDevice>(_registeredDeviceMap.values());
		return list;
	}

	public static String key(byte[] mac, String address) {
		// Each byte is written as two lowercase hex digits and then the address follows; for
		// example MAC 00 11 22 AA BB CC with address host gives 001122aabbcc:host.
		return String.format("%02x%02x%02x%02x%02x%02x:%s",
				mac[0],
				mac[1],
				mac[2],
				mac[3],
				mac[4],
				mac[5],
				address
				);
	}
}
