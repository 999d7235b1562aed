/*
 * Holds one site's connection fields (name, address, user, password, watch port and two flags) and
 * copies them to and from a JSONObject under the KEY_SITELIST_ keys inherited from
 * IpcJSONPortable. toJSONObject and fromJSONObject mirror each other, so every key written by one
 * is read by the other. set copies every field from another instance.
 */
package com.zennenor.android.widget.ipc.common;

import org.json.JSONException;
import org.json.JSONObject;

public class IpcJSONSiteInfo implements IpcJSONPortable
{
 	private static final String TAG = IpcJSONSiteInfo.class.getSimpleName();
    private static final boolean DEBUG_LOG = false;
    
    /**
     * Starts with empty strings, port 0 and both flags false, so a fresh instance serializes with
     * every key present.
     */
    public IpcJSONSiteInfo()
    {
    	_siteName = "";
    	_address = "";
    	_userId = "";
    	_password = "";
    	_watchPort = 0;
    	_useUnityPort = false;
    	_useFen = false;
    }
    
	public void set(IpcJSONSiteInfo rhs)
	{
		// Copies the references; Strings are immutable, so the two instances share no state that
		// can change.
		_siteName = rhs._siteName;
		_address = rhs._address;
		_userId = rhs._userId;
		_password = rhs._password;
		_watchPort = rhs._watchPort;
		_useUnityPort = rhs._useUnityPort;
		_useFen = rhs._useFen;
	}
	
	public String siteName()
	{ return _siteName; }
	
	public String address()
	{ return _address; }
	
	public String userId()
	{ return _userId; }
	
	public String password()
	{ return _password; }
	
	public int watchPort()
	{ return _watchPort; }
	
	public boolean useUnityPort()
	{ return _useUnityPort; }
	
	public boolean useFen()
	{ return _useFen; }

	public void setSiteName(String arg)
	{ _siteName = arg; }
	
	public void setAddress(String arg)
	{ _address = arg; }
	
	public void setUserId(String arg)
	{ _userId = arg; }
	
	public void setPassword(String arg)
	{ _password = arg; }
	
	public void setWatchPort(int arg)
	{ _watchPort = arg; }
	
	public void setUseUnityPort(boolean arg)
	{ _useUnityPort = arg; }
	
	public void setUseFen(boolean arg)
	{ _useFen = arg; }
	
	@Override
	public void toJSONObject(JSONObject jsonobj)
	{		
		// A null target is ignored, and a JSONException is only printed, so the caller gets no
		// signal when a key was not written.
		if(jsonobj != null)
		{
			try
			{
				jsonobj.put(KEY_SITELIST_NAME, _siteName);
				jsonobj.put(KEY_SITELIST_ADDRESS, _address);
				jsonobj.put(KEY_SITELIST_USERID, _userId);
				jsonobj.put(KEY_SITELIST_PASSWORD, _password);
				jsonobj.put(KEY_SITELIST_WATCH_PORT, _watchPort);
				jsonobj.put(KEY_SITELIST_USE_UNITY_PORT, _useUnityPort);
				jsonobj.put(KEY_SITELIST_USE_FEN, _useFen);
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void fromJSONObject(JSONObject jsonobj)
	{
		// Fields are read into a scratch instance and copied with set only after all seven keys
		// parse, so a missing or mistyped key leaves this object entirely unchanged instead of
		// half updated.
		IpcJSONSiteInfo info = new IpcJSONSiteInfo();
		   
		try
		{
			info._siteName = jsonobj.getString(KEY_SITELIST_NAME);
			info._address = jsonobj.getString(KEY_SITELIST_ADDRESS);
			info._userId = jsonobj.getString(KEY_SITELIST_USERID);
			info._password = jsonobj.getString(KEY_SITELIST_PASSWORD);
			info._watchPort = jsonobj.getInt(KEY_SITELIST_WATCH_PORT);
			info._useUnityPort = jsonobj.getBoolean(KEY_SITELIST_USE_UNITY_PORT);
			info._useFen = jsonobj.getBoolean(KEY_SITELIST_USE_FEN);
		}
		catch (JSONException e)
		{ e.printStackTrace(); return; }
		
		set(info);
	}
	
	private String _siteName;
	
	private String _address;
	
	private String _userId;
	
	private String _password;
	
	private int _watchPort;
	
	private boolean _useUnityPort;
	
	private boolean _useFen;
}
