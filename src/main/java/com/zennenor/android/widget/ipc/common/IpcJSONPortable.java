/*
 * Defines the JSON key names and the write/read pair shared by the IPC data types. Several types
 * write into the same JSONObject, for example a site list and a server entry in one reply, so
 * every key here must stay distinct or one type's value overwrites another's.
 */
package com.zennenor.android.widget.ipc.common;

import org.json.JSONObject;

public interface IpcJSONPortable
{
	public final static String KEY_VERSION = "KEY_Version";
	
	public final static String KEY_SITELIST = "KEY_SiteList";
	
	public final static String KEY_SITELIST_NAME = "KEY_SiteName";
	
	public final static String KEY_SITELIST_ADDRESS = "KEY_SiteAddress";
	
	public final static String KEY_SITELIST_USERID = "KEY_SiteUserId";
	
	public final static String KEY_SITELIST_PASSWORD = "KEY_SitePassword";
	
	public final static String KEY_SITELIST_WATCH_PORT = "KEY_SiteWatchPort";

	public final static String KEY_SITELIST_USE_UNITY_PORT = "KEY_SiteUseUnityPort";
	
	public final static String KEY_SITELIST_USE_FEN = "KEY_SiteUseFen";
	
	public final static String KEY_FEN_ADDRESS = "KEY_FenAddress";
	
	public final static String KEY_FEN_PORT = "KEY_FenPort";
		
	public void toJSONObject(JSONObject jsonobj);
	
	public void fromJSONObject(JSONObject jsonobj);
}
