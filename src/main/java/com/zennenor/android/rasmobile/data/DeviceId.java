/*
 * Returns the device's Secure.ANDROID_ID, fetching it while the static cache is null or empty and
 * reusing it afterwards.
 */
package com.zennenor.android.rasmobile.data;

import android.content.Context;
import android.provider.Settings.Secure;

/**
 * <b>Cached Android ID of this device.</b>
 */
public class DeviceId 
{
	private static String s_id = "";
	
	public static String get(Context context)
	{
		if (s_id == null || s_id.isEmpty()) {
			s_id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		}
		return s_id;
	}
}
