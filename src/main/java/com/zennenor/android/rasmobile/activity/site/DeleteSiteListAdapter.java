/*
 * Adapts the site list for the delete screen: it keeps only sites whose usePush is false and shows
 * each as a DeleteSiteListItem with name, address and check mark. Subclasses decide through
 * isItemChecked which positions are checked.
 */
package com.zennenor.android.rasmobile.activity.site;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.data.SiteInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class DeleteSiteListAdapter extends BaseAdapter
{

	static private final String TAG = DeleteSiteListAdapter.class.getSimpleName(); 
	static private final boolean DEBUG_LOG = false;
	
	private Context mContext;
	private List<SiteInfo> _list = null;
	
	public DeleteSiteListAdapter(Context context, List<SiteInfo> siteList)
	{
		mContext = context;
		setList(siteList);
	}
	
	public List<SiteInfo> getList()
	{
		return _list;
	}
	
	/**
	 * Builds a new filtered list and leaves the input untouched; with three sites of which one
	 * uses push, getCount becomes 2, and positions then refer to the filtered list.
	 */
	public void setList(List<SiteInfo> list)
	{
		List<SiteInfo> filteredList = new ArrayList<SiteInfo>();
		for (SiteInfo site : list)
		{
			if (!site.usePush())
			{
				filteredList.add(site);
			}
		}
		_list = filteredList;
	}
	
	@Override
	public int getCount()
	{
		return _list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return _list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DeleteSiteListItem listItem = null;
		
		// The background colour is set only when a row is first created; recycled rows keep
		// theirs.
		if (convertView == null)
		{	
			listItem = new DeleteSiteListItem(mContext);
			listItem.setBackgroundColor(MintColor.getColor(11211400));
		}
		else
		{
			listItem = (DeleteSiteListItem) convertView;
		}

		// set-up item
		SiteInfo siteInfo = _list.get(position);
		listItem.getText1().setText(siteInfo.siteName());
		listItem.getText2().setText(siteInfo.address());
		listItem.setChecked(isItemChecked(position));
		
		return listItem;
	}
	
	/**
	 * Called from getView for every bound row, with a position into the filtered list.
	 */
	protected abstract boolean isItemChecked(int position);

}
