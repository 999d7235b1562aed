/*
 * Holds integer codes for connection modes; CONNECT_TYPE_MAX is one past the last code.
 */
package com.zennenor.android.rasmobile.activity.delegate;

public class ConnectType
{
	public static final int CONNECT_TYPE_WATCH  = 1;
	public static final int CONNECT_TYPE_SEARCH = 2;
	public static final int CONNECT_TYPE_INFO   = 3;
	public static final int CONNECT_TYPE_MAX    = 4;
}
