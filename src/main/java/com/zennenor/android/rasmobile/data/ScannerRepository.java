/*
 * Sorted map of scanned devices keyed by the address string; new info for a known address updates
 * the stored object in place. Instances come only from the static factory.
 */
package com.zennenor.android.rasmobile.data;

import com.zennenor.android.redx.RDeviceInfo;

import java.util.TreeMap;

public class ScannerRepository
{
	/// address(String) => RDeviceInfo
	private TreeMap<String, RDeviceInfo> _addressMap = new TreeMap<String, RDeviceInfo>();

	private ScannerRepository()
	{
	}

	public static ScannerRepository createMintScannerRepository()
	{
		return new ScannerRepository();
	}

	public boolean add(RDeviceInfo info)
	{
		String key = info.address().toString();
		
		synchronized(_addressMap)
		{
			RDeviceInfo old = _addressMap.get(key);
			if (null != old)
			{
				old.set(info);
			}
			else
			{
				old = info;
			}
			
			// True only for a new address; an update puts back the existing object and returns
			// false.
			return (null == _addressMap.put(key, old));
		}
	}
	
	public RDeviceInfo find(String key)
	{
		synchronized(_addressMap)
		{
			return _addressMap.get(key);
		}
	}

	public synchronized void clean()
	{
		synchronized(_addressMap)
		{
			_addressMap.clear();
		}			
	}
}
