/*
 * Keeps one process-wide map of sites keyed by site name, created eagerly when the class loads.
 * Storing a site replaces any earlier one with the same name, and readers get a fresh list sorted
 * by name.
 */
package com.zennenor.android.widget.basic;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SiteRepository {
	
	private static String TAG = SiteRepository.class.getSimpleName();
    private static SiteRepository s_instance = new SiteRepository();
    
    public static SiteRepository get() {
    	return s_instance;
    }
    
    private SiteRepository() {
    }
    
    private HashMap<String, SiteInfo> _infoMap = new HashMap<String, SiteInfo>();
    
    public void cleanSiteInfo() {
    	_infoMap.clear();
    }
    
    public void setSiteInfo(SiteInfo siteInfo) {
    	_infoMap.put(siteInfo.siteName(), siteInfo);
    }
    
    public int getInfoMapSize() {
    	return _infoMap.size();
    }

    public boolean findSiteInfo(String siteName)
    {
    	return _infoMap.containsKey(siteName);
    }
    
    public List<SiteInfo> getSortedList() {
        // A new list is built so that sorting it, and any later changes by the caller, leave the
        // map untouched; an empty map gives an empty list.
        List<SiteInfo> list = new ArrayList<SiteInfo>(_infoMap.values());
        Collections.sort(list);
        if (!list.isEmpty()) {
            SiteInfo tmpSiteInfo = list.get(0);
            Log.v(TAG, "SiteName: "+ tmpSiteInfo.siteName() + "ProductName: "+ tmpSiteInfo.productName()+ "Watch Port: "+ tmpSiteInfo.watchPort()+ "IP Address: "+ tmpSiteInfo.address() + "ID: "+ tmpSiteInfo.userId());
        }
        return list;
    }
	
}
