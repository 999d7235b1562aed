/*
 * Holds the app's sites in one eagerly created singleton, keyed by site name, along with a set of
 * names registered for push. load refills the map through SiteInfoLoader, which calls back
 * onParsedSiteInfo for each parsed site, then migrates or adds the demo site; store writes the map
 * back. Every insertion goes through add, which rejects duplicate names, keeps the push set in
 * step and gives each SiteInfo this repository as its comparison delegate. getSortedList records
 * the sort option and direction in fields the comparator reads, so later no-argument calls reuse
 * the last choice.
 */
package com.zennenor.android.rasmobile.data;

import android.content.Context;

import com.zennenor.android.rasmobile.OemManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public final class SiteInfoRepository
	implements SiteInfoComparable, SiteInfoXMLHandler.OnParsedListener
{
	public static final String TAG = SiteInfoRepository.class.toString();
	public static final boolean DEBUG_LOG = false;
	
	public static final int SORTBY_SITE_NAME = 0;
	public static final int SORTBY_FAVORITE = 1;
	public static final int SORTBY_MAX = 2;
	
	private static SiteInfoRepository s_instance = new SiteInfoRepository();
	
	private int _sortBy = SORTBY_SITE_NAME;
	private boolean _ascending = true;
	
	private static final String TEMPORARY_KEY = "##TEMPORARY##";
	
	// data
	private HashMap<String, SiteInfo> _infoMap = new HashMap<String, SiteInfo>();
	private TreeSet<String> _pushRegistered = new TreeSet<String>();
	private SiteInfo _temporary = null;
	
	private SiteInfoRepository()
	{

	}
	
	public static SiteInfoRepository get()
	{
		return s_instance;
	}

	public boolean load(Context context)
	{
		// The current map is set aside so a failed load can restore it. On success the map holds
		// only what the parser delivered.
		HashMap<String, SiteInfo> infoMap = _infoMap;
		_infoMap = new HashMap<String, SiteInfo>();
		
		if (SiteInfoLoader.load(context, this)) {
			//success to load site list
			
			if (OemManager.Themes.isDemoSiteVisible()) {
				SiteInfo.DemoSiteInfo demoSiteInfo = SiteInfo.createDemoSiteInfo();
				
				// check if demo site is changed in this version
				SiteInfo demoSiteNew = demoSiteInfo.create();
				SiteInfo demoSiteOld = demoSiteInfo.createOld();
				
				// if changed, remove old demo site
				if (find(demoSiteOld.siteName()) != null) {
					if (find(demoSiteNew.siteName()) != null) {
						// remove case
						remove(demoSiteOld.siteName());
					} else {
						// modify case
						modify(demoSiteOld.siteName(), demoSiteNew);
					}
				}
			}
		} else {
			// On failure the previous in-memory list is kept and the demo site is added only if
			// absent. Both paths always return true.
			_infoMap = infoMap;
			
			if (OemManager.Themes.isDemoSiteVisible()) {
				// add demo site
				SiteInfo.DemoSiteInfo demoSiteInfo = SiteInfo.createDemoSiteInfo();
				SiteInfo demoSiteNew = demoSiteInfo.create();
				
				if (find(demoSiteNew.siteName()) == null) {
					add(demoSiteNew);
				}
			}
		}
		
		return true;
	}

	public boolean store(Context context)
	{
		return SiteInfoLoader.store(context, _infoMap);
	}
	
	/**
	 * The info is renamed to TEMPORARY_KEY and kept outside the map, so it is never stored,
	 * counted or sorted. find returns it only for that key, and only when no real site has that
	 * name.
	 */
	public void addTemporarySiteInfo(SiteInfo info)
	{
		info.setSiteName(TEMPORARY_KEY);
		_temporary = info;
	}
	
	public SiteInfo getTemporarySiteInfo()
	{
		return _temporary;
	}

	public boolean add(final SiteInfo info)
	{
		boolean res = false;

		String key = info.siteName();
		// A duplicate name returns false and leaves the existing entry and its push state
		// untouched.
		if (!_infoMap.containsKey(key)) {
			info.setComparableDelegate(this);

			// Only sites that use push and have a valid MAC count as push-registered. Any other
			// site's name is dropped from the set so it cannot linger there.
			if (info.usePush() && info.isMacValid()) {
				_pushRegistered.add(key);
			} else {
				_pushRegistered.remove(key);
			}

			res = (_infoMap.put(key, info) == null);
		}
		return res;
	}
	
	public void remove(String key)
	{
		if (_infoMap.containsKey(key)) {
			_infoMap.remove(key);
			
			// unregister from list for push
			_pushRegistered.remove(key);
		}
	}
	
	/**
	 * When key equals info's name, that site must already exist or src is null and set throws. In
	 * that case the existing object is updated in place, so references held elsewhere see the
	 * change.
	 */
	public boolean modify(String key, final SiteInfo info)
	{
		boolean res = false;

		String infoKey = info.siteName();
		if (key.compareTo(infoKey) == 0) {
			SiteInfo src = _infoMap.get(key);

			if (info.usePush() && info.isMacValid()) {
				_pushRegistered.add(key);
			} else {
				_pushRegistered.remove(key);
			}

			src.set(info);

			res = true;
		} else {
			// if key is different, just remove it and add new one
			res = add(info);
			// Renaming to a name already taken makes add fail, so the old entry is kept and false
			// is returned. For example, renaming "A" to an existing "B" changes nothing.
			if (res) {
				remove(key);
			}
		}
		return res;
	}
	
	public SiteInfo find(String key)
	{
		SiteInfo res = null;
		if (_infoMap.containsKey(key)) {
			res = _infoMap.get(key);
		} else {
			if (key.compareTo(TEMPORARY_KEY) == 0) {
				res = getTemporarySiteInfo();
			}
		}
		return res;
	}

	public void appendSiteInfos(ArrayList<SiteInfo> siteInfos)
	{
		for (SiteInfo newSiteInfo : siteInfos) {
			String siteName = newSiteInfo.siteName();
			int redundancy = 0;
			// The suffix is rebuilt from the original name each time. With "Cam" and "Cam (1)"
			// present, an imported "Cam" becomes "Cam (2)", never "Cam (1) (1)". The passed
			// objects are renamed in place.
			while (_infoMap.containsKey(siteName)) {
				// redundancy case - concatenate name + " (" + n + ")"
				redundancy++;
				siteName = newSiteInfo.siteName() + " (" + redundancy + ")";
			}
			newSiteInfo.setSiteName(siteName);
			add(newSiteInfo);
		}
	}

	public void replaceSiteInfos(ArrayList<SiteInfo> siteInfos)
	{
		// The push-name set is rebuilt by add, but PushDeviceRepository is only cleared here.
		// Duplicate names in the input keep only the first.
		_infoMap.clear();
		_pushRegistered.clear();
		PushDeviceRepository.get().clear();

		for (SiteInfo newSiteInfo : siteInfos) {
			add(newSiteInfo);
		}
	}

	public int size()
	{
		return _infoMap.size();
	}
	
	public int sizeOfPushRegisterd()
	{
		return _pushRegistered.size();
	}

	public boolean isSitesDeletable()
	{
		// True when at least one site is not push-registered: 5 sites with 2 registered gives
		// true, 3 with 3 gives false.
		return !empty() && (size() > sizeOfPushRegisterd());
	}

	public boolean empty()
	{
		return _infoMap.isEmpty();
	}
	
	public List<SiteInfo> getSortedList(int sortOption, boolean ascending)
	{
		_sortBy = sortOption;
		_ascending = ascending;
		
		// Sorts a copy of the values, so reordering the result never touches the map.
		List<SiteInfo> sortedList = new ArrayList<SiteInfo>(_infoMap.values());
		Collections.sort(sortedList);
		
		return sortedList;
	}

	public List<String> getSiteInfoKeysByAddress(String address) {
		List<String> keys = new ArrayList<String>();

		// Uses the last sort settings, so matching names come back in that order. Addresses must
		// match exactly.
		List<SiteInfo> siteInfos = getSortedList();
		for (SiteInfo info : siteInfos) {
			if (info.address().compareTo(address) == 0) {
				keys.add(info.siteName());
			}
		}

		return keys;
	}

	public List<SiteInfo> getSortedList()
	{
		return getSortedList(_sortBy, _ascending);
	}
	
	private String makeSortKey(SiteInfo info, int sortBy)
	{
		String key = "";
		if (sortBy == SORTBY_FAVORITE) {
			// Zeros are appended after the name. For "Lobby" the substring starts at 4 and adds 36
			// zeros, giving "0Lobby" plus 36 zeros; names up to 41 characters all give
			// 42-character keys.
			String fixedlength = "0000000000000000000000000000000000000000";
			
			int dirFlag = info.isFavorite() ? 0 : 1;
			// Descending flips the flags to 0 for favorites and -1 for the rest. Since '-' sorts
			// before '0', the reversed comparison in compareSiteInfo still puts favorites first.
			dirFlag = _ascending ? dirFlag : -dirFlag;
			
			// favorites get the prefix 0 so they are listed above non-favorite items
			key = "" + dirFlag + info.siteName() + fixedlength.substring(Math.min(Math.max(info.siteName().length() - 1, 0), fixedlength.length()));
		} else {
			key = info.siteName();
		}
		return key;
	}
	
	@Override
	public int compareSiteInfo(SiteInfo m, SiteInfo n)
	{
		// Top-most sites sort ahead of all others regardless of direction. Other pairs compare
		// their sort keys as strings, reversed when descending.
		int res = 1;
		if (m.isTopMost()) {
			res = -1;
		} else if (n.isTopMost()) {
			res = 1;
		} else {
			String mkey = makeSortKey(m, _sortBy);
			String nkey = makeSortKey(n, _sortBy);
			res = _ascending ? mkey.compareTo(nkey) : nkey.compareTo(mkey);
		}
		return res;
	}

	/**
	 * Called for each site parsed during load. Sites using push with a valid MAC are also
	 * registered with PushDeviceRepository by address, MAC and name.
	 */
	@Override
	public void onParsedSiteInfo(SiteInfo info)
	{
        add(info);

        if (info.usePush() && info.isMacValid()) {
            PushDeviceRepository.get().add(info.address(), info.mac(), info.siteName());
        }
	}
}
