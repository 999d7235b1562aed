/*
 * Singleton cache of sites keyed by name, filled by SiteInfoLoader through the onParsedSiteInfo
 * callback. load swaps in an empty map, lets the loader refill it, and restores the old map if
 * loading fails; readers then get a sorted copy or a single lookup.
 */
package com.zennenor.android.widget.ipc.server;

import android.content.Context;
import android.util.Log;

import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoLoader;
import com.zennenor.android.rasmobile.data.SiteInfoXMLHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public final class WidgetSiteRepository implements SiteInfoXMLHandler.OnParsedListener
{	
	private static final String TAG = WidgetSiteRepository.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	private static WidgetSiteRepository s_instance = new WidgetSiteRepository();
	private TreeMap<String, SiteInfo> _infoMap = new TreeMap<String, SiteInfo>();
	
	private WidgetSiteRepository()
	{}
	
	public static WidgetSiteRepository get()
	{ return s_instance; }
	
	public void load(Context context)
	{
		synchronized(_infoMap)
		{
			TreeMap<String, SiteInfo> infoMap = _infoMap;
			_infoMap = new TreeMap<String, SiteInfo>();

			// Keep the previous entries if loading fails.
			if(!SiteInfoLoader.load(context, this))
			{
				Log.w(TAG, "failed to load");
				_infoMap = infoMap;
			}
		}
	}
	
	public void clear()
	{
		synchronized (_infoMap)
		{ _infoMap.clear(); }
	}
	
	/* Return site information sorted by its natural order. */
	public List<SiteInfo> getSortedList()
	{				
		// Copies the values and sorts by SiteInfo's own ordering, which may differ from the map's
		// name order; callers get a list they can change freely.
		List<SiteInfo> list = new ArrayList<SiteInfo>(_infoMap.values());
		Collections.sort(list);
		
		return list;
	}	
	
	public SiteInfo find(String siteName)
	{
		// Returns null when no site has this name.
		return _infoMap.get(siteName);
	}

	@Override
	public void onParsedSiteInfo(SiteInfo info)
	{
		synchronized (_infoMap)
		{ _infoMap.put(info.siteName(), info); }
	}	
}
