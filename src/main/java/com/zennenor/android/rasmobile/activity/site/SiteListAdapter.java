/*
 * Lists sites from SiteInfoRepository in sort order and keeps at most one row showing its control
 * view instead of its info view. _viewMap maps each site name to the row last bound for it, and
 * _lastSelectedKey holds the name of the open row. The toggle listener closes the old row, slides
 * the new row's info view out and records its key; getView uses that key to show recycled rows in
 * the right state. sort and invalidate reload the list and clear the map.
 */
package com.zennenor.android.rasmobile.activity.site;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;

import java.util.HashMap;
import java.util.List;

public class SiteListAdapter extends BaseAdapter
{
	private Context _context = null;
	private List<SiteInfo> _list = null;
	
	private HashMap<String, View> _viewMap = new HashMap<String, View>();
	/**
	 * Empty means no row is open; getView compares each site name against it.
	 */
	private String _lastSelectedKey = "";
	
	private OnListItemStateChangedListener _listener = null;
	
	private static final boolean INITIALIZE_LAST_SELECTION_WHEN_LIST_INVALIDATED = false;
	
	public static interface OnListItemStateChangedListener
	{
		public void onItemStateChanged(final int index, final int state, final String siteInfoKey);
	}
	
	private SiteListItemView.OnListItemToggleListener _toggleListener = new SiteListItemView.OnListItemToggleListener()
	{
		@Override
		public void onSelected(SiteListItemView v)
		{
			// Closes the previously open row first; when none is open the lookup of the empty key
			// returns null, which onDeselected ignores.
			onDeselected((SiteListItemView) _viewMap.get(_lastSelectedKey));
			
			v.getControlView().setVisibility(View.VISIBLE);
			
			// Slides the info view from its place to one full width to the right over 500 ms.
			final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(500);
			
			final View hide = v.getInfoView();
			hide.buildDrawingCache();
			hide.startAnimation(animation);
			hide.setVisibility(View.GONE);
			
			_lastSelectedKey = v.getInfoView().getSiteInfoKey();
		}

		@Override
		public void onDeselected(SiteListItemView v)
		{
			if (v != null)
			{
				final View show = (View) v.getInfoView();
				final View hide = (View) v.getControlView();
				
				// If the info view is already showing or the control already gone, the final
				// states are set without animation; otherwise the info view slides back in from
				// the right and the control is hidden when that ends.
				if (show.getVisibility() == View.VISIBLE || hide.getVisibility() == View.GONE)
				{
					if (show != null)
					{
						show.setVisibility(View.VISIBLE);
					}
					
					if (hide != null)
					{
						hide.setVisibility(View.GONE);
					}
				}
				else
				{
					final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
					animation.setDuration(500);
					animation.setAnimationListener(new Animation.AnimationListener()
					{
						@Override
						public void onAnimationStart(Animation animation) {}

						@Override
						public void onAnimationRepeat(Animation animation) {}

						@Override
						public void onAnimationEnd(Animation animation)
						{
							// hide the control after the animation ends
							if (hide != null)
							{
								hide.setVisibility(View.GONE);
							}
						}
					});
				
					// show the info to apply the animation
					if (show != null)
					{
						show.startAnimation(animation);
						show.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// Cleared even when v is null, so the adapter is left with no open row.
			_lastSelectedKey = "";
		}
	};
	
	public SiteListAdapter(Context context, OnListItemStateChangedListener listener, final int sortBy, final boolean ascending)
	{
		_context = context;
		setOnAdapterNotificationListener(listener);
		
		_list = SiteInfoRepository.get().getSortedList(sortBy, ascending);
	}
	
	void setOnAdapterNotificationListener(OnListItemStateChangedListener listener)
	{
		_listener = listener;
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
		// Ids are positions, so they change when the list is re-sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
		final SiteInfo siteInfo = _list.get(position);
		
		SiteListItemView itemView;
		if (convertView == null)
		{
			itemView = new SiteListItemView(_context, _listener);
			itemView.setOnListItemToggleListener(_toggleListener);
			
			convertView = itemView;
		}
		else
		{
			itemView = (SiteListItemView) convertView;
			_list.get(position);
		}

		// The site name is the key, so two sites with the same name would share one map entry and
		// open state.
		final String key = siteInfo.siteName();
		
		_viewMap.put(key, convertView);
		
		// set-up item
		final boolean itemSelected = (_lastSelectedKey.compareTo(key) == 0);
		itemView.setSiteInfo(siteInfo, itemSelected);
		
		return convertView;
	}

	public void sort(final int sortBy, final boolean ascending)
	{
		_viewMap.clear();
		_list = SiteInfoRepository.get().getSortedList(sortBy, ascending);
		notifyDataSetChanged();
	}

	/**
	 * Reloads with the repository's default order, not the last sort, and keeps the open row
	 * unless resetLastSelectedKey is true.
	 */
	public void invalidate(final boolean resetLastSelectedKey)
	{
		if (resetLastSelectedKey)
		{
			_lastSelectedKey = "";
		}
		
		_viewMap.clear();
		_list = SiteInfoRepository.get().getSortedList();
		notifyDataSetChanged();
	}
	
}
