/*
 * Carries a server address and port across the IPC boundary as two keys of a JSON object,
 * defaulting to an empty address and port 0.
 */
package com.zennenor.android.widget.ipc.common;

import org.json.JSONException;
import org.json.JSONObject;

public class IpcJSONFenServer implements IpcJSONPortable
{
 	private static final String TAG = IpcJSONFenServer.class.getSimpleName();
    private static final boolean DEBUG_LOG = false;
    
    public IpcJSONFenServer()
    {
    	_address = "";
    	_port = 0;
    }
    
	public void set(IpcJSONFenServer rhs)
	{
		_address = rhs._address;
		_port = rhs._port;
	}
	
	public String address()
	{ return _address; }
	
	public int port()
	{ return _port; }

	public void setAddress(String arg)
	{ _address = arg; }
	
	public void setPort(int arg)
	{ _port = arg; }
	
	/**
	 * Adds its two keys to the caller's object without clearing it, so the handler can write site
	 * data and server data into one JSON object; a null object is ignored.
	 */
	@Override
	public void toJSONObject(JSONObject jsonobj)
	{		
		if(jsonobj != null)
		{
			try
			{
				jsonobj.put(KEY_FEN_ADDRESS, _address);
				jsonobj.put(KEY_FEN_PORT, _port);
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Parses into a temporary copy and calls set only after both keys read successfully, so a
	 * missing or mistyped key leaves this object unchanged.
	 */
	@Override
	public void fromJSONObject(JSONObject jsonobj)
	{
		IpcJSONFenServer info = new IpcJSONFenServer();
		   
		try
		{
			info._address = jsonobj.getString(KEY_FEN_ADDRESS);
			info._port = jsonobj.getInt(KEY_FEN_PORT);
		}
		catch (JSONException e)
		{ e.printStackTrace(); return; }
		
		set(info);
	}
	
	private String _address;
	
	private int _port;
}
