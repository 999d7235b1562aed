/*
 * Lists where back navigation leads. fromInt maps an ordinal and falls back to PREVIOUS_ACTIVITY
 * past the end, for example for 5.
 */
package com.zennenor.android.rasmobile.activity.delegate;

public enum BackwardActivityDestination
{
	PREVIOUS_ACTIVITY,
	ANDROID_LAUNCHER,
	SITE_LIST_ACTIVITY;
	
	public static BackwardActivityDestination fromInt(int value)
	{
		BackwardActivityDestination[] values = values();
		return (value < values.length) ? values[value] : PREVIOUS_ACTIVITY;
	}
}
