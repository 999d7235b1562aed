/*
 * Serializes a list of IpcJSONSiteInfo entries as a JSON array under KEY_SiteList, delegating each
 * element to the entry's own toJSONObject and fromJSONObject.
 */
package com.zennenor.android.widget.ipc.common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpcJSONSiteInfoList implements IpcJSONPortable
{
 	private static final String TAG = IpcJSONSiteInfoList.class.getSimpleName();
    private static final boolean DEBUG_LOG = false;
    
    public IpcJSONSiteInfoList()
    { _list = new ArrayList<IpcJSONSiteInfo>(); }
    
	/**
	 * Assigns rhs's list reference, so both objects then share and modify one list.
	 */
	public void set(IpcJSONSiteInfoList rhs)
	{ _list = rhs._list; }
	
	/**
	 * Returns the live list; callers such as the server handler fill it by adding entries
	 * directly.
	 */
	public List<IpcJSONSiteInfo> list()
	{ return _list; }
	
	@Override
	public void toJSONObject(JSONObject jsonobj)
	{		
		if(jsonobj != null)
		{
			try
			{				
				JSONArray jsonArray = new JSONArray();
				int index = 0;
				
				for(IpcJSONSiteInfo info : _list)
				{
					JSONObject listitem = new JSONObject();
					info.toJSONObject(listitem);
					// Writes at positions 0, 1, 2 and so on in iteration order, so the array keeps
					// the list's order.
					jsonArray.put(index++, listitem);
				}
				
				jsonobj.put(KEY_SITELIST, jsonArray);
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
		// Built separately and assigned at the end, so a JSONException part way through the array
		// keeps the previous list intact.
		List<IpcJSONSiteInfo> list = new ArrayList<IpcJSONSiteInfo>();
		   
		try
		{
			JSONArray jsonArray = jsonobj.getJSONArray(KEY_SITELIST);
			
			for(int i = 0; i < jsonArray.length(); ++i)
			{
				IpcJSONSiteInfo info = new IpcJSONSiteInfo();
				info.fromJSONObject(jsonArray.getJSONObject(i));
												
				list.add(info);
			}
		}
		catch (JSONException e)
		{ e.printStackTrace(); return; }
		
		_list = list;
	}
	
	private List<IpcJSONSiteInfo> _list;
}
