/*
 * Supplies the rows for the configuration device list, each showing a site's name and address. The
 * constructor snapshots the repository's sorted list into a static field shared by every instance,
 * so building a new adapter also changes what any earlier adapter reports. getCount, getItem and
 * getItemId treat a null list as empty.
 */
package com.zennenor.android.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennenor.android.widget.basic.SiteInfo;
import com.zennenor.android.widget.basic.SiteRepository;
import com.s1.android.s1mobile.R;

import java.util.ArrayList;

public class ConfigurationListAdapter extends BaseAdapter {
	// Encapsulated for common use
	private static final String TAG = "WidgetListAdapter";
	private static final boolean _enableLog = false;
	
	private void printLogv(String logString) {
		if(_enableLog)
			Log.v(TAG, logString);		
	}
	
	private void printLoge(String logString) {
		if(_enableLog)
			Log.e(TAG, logString);		
	}

	// Static instance
	private static Context _context = null;
	private static ArrayList<SiteInfo> _list = null;

	@SuppressWarnings("unchecked")
	public ConfigurationListAdapter(Context context, SiteRepository siteInfos) {
		printLogv("WidgetListAdapter()");

		// The previous list is cleared before any replacement. When the repository is empty, _list
		// keeps that cleared list (count 0), or stays null if it was never set.
		if (_list != null && !_list.isEmpty()) {
			_list.clear();
		}

		if (siteInfos.getInfoMapSize() != 0) {
			_list = (ArrayList<SiteInfo>) siteInfos.getSortedList();

			String logString = "List Size" + Integer.toString(_list.size());
			printLoge(logString);
		}

		_context = context;
	}

	@Override
	public int getCount() {
		return (_list == null ? 0 : _list.size());
	}

	@Override
	public Object getItem(int position) {
		return (_list == null ? null : _list.get(position));
	}

	@Override
	public long getItemId(int id) {
		// Row ids are simply positions.
		return (_list == null ? 0 : id);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		printLogv("getView()");

		View layout = view;
		// Inflate the layout for this list item
		if (layout == null) {
			LayoutInflater inflater = (LayoutInflater) _context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.configuration_list_item, null);
		}

		TextView textSiteName = (TextView)
				layout.findViewById(R.id.configurationListSiteName);
		TextView textIpAddress = (TextView)
				layout.findViewById(R.id.configurationListIpAddress);
		
		// The list view asks only for positions below getCount, so _list is non-null whenever this
		// runs.
		textSiteName.setText(_list.get(position).siteName());
		textIpAddress.setText(_list.get(position).address());

		return layout;
	}
}
