/*
 * Combines the info view and the control view into one 56-dip row of a site list, stacked in the
 * same FrameLayout with only one of them visible at a time. Clicking the info view reports
 * onSelected to the toggle listener, and the arrow button reports onDeselected, leaving the owner
 * to swap the faces through setSiteInfo. The watch, search, edit and favourite clicks are
 * forwarded to the adapter listener as onItemStateChanged with the clicked button's id.
 */
package com.zennenor.android.rasmobile.activity.site;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.data.SiteInfo;

@SuppressLint("ViewConstructor")
public class SiteListItemView extends FrameLayout { 

	//-------------------------------------------------------------------------
	// Constant 

	static final boolean DEBUG_LOG = false; 
	static final String TAG = SiteListItemView.class.getSimpleName();

	//-------------------------------------------------------------------------
	// Interface

	public interface OnListItemToggleListener {

		public void onSelected(SiteListItemView v); 
		public void onDeselected(SiteListItemView v); 
	}

	//-------------------------------------------------------------------------
	// Member variables 

	private SiteListItemControlView _controlView = null; 
	private SiteListItemInfoView _infoView = null;

	private OnListItemToggleListener _toggleListener = null;
	SiteListAdapter.OnListItemStateChangedListener _adapterListener = null;

	public SiteListItemView(Context context) {
		super(context);

		bootstrap(context, null); 
	}

	public SiteListItemView(Context context, SiteListAdapter.OnListItemStateChangedListener listener) {
		super(context);

		bootstrap(context, listener); 
	}

	public void setOnListItemToggleListener(OnListItemToggleListener listener) {
		_toggleListener = listener; 
	}

	/**
	 * _controlListener and _infoListener are field initializers, which Java runs before the
	 * constructor body, so they are already set when bootstrap hands them to the sub views.
	 */
	private void bootstrap(Context context, SiteListAdapter.OnListItemStateChangedListener listener) {
		_adapterListener = listener;

		Resources r = getResources();

		setId(11211300);

		// sub views
		_controlView = new SiteListItemControlView(context, _controlListener); 
		addView(_controlView); 

		_infoView = new SiteListItemInfoView(context, _infoListener); 
		addView(_infoView);

		// The row uses AbsListView params so it can sit in a list; its height is 56 dip scaled by
		// screen density.
		AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 
				(int) (56*r.getDisplayMetrics().density));
		setLayoutParams(layoutParam); 
		setBackgroundColor(MintColor.getColor(this.getId()));
	}

	public void setSiteInfo(SiteInfo info, boolean isSelected) {
		// Shows the control strip for a selected row and the info face otherwise; the non-editable
		// flag then hides only the edit button.
		setControlViewVisibleImmediately(isSelected); 
		_infoView.setSiteInfo(info);

		_controlView.setNonEditable(info.isNonEditable());
	}

	protected void setControlViewVisibleImmediately(boolean visible) {
		_controlView.setVisibility(visible? View.VISIBLE : View.GONE);
		_infoView.setVisibility(visible? View.GONE : View.VISIBLE);
	}

	SiteListItemControlView.OnListItemControlListener _controlListener = 
			new SiteListItemControlView.OnListItemControlListener() {

		@Override
		public void onWatch() {
			if (null != _adapterListener) {
				// The first argument is the clicked button's id from SiteListItemControlView, so
				// the adapter can tell watch, search and edit apart. The key is the site name
				// stored by setSiteInfo.
				_adapterListener.onItemStateChanged(
						11211511, 
						0, 
						_infoView.getSiteInfoKey());
			}
		}

		@Override
		public void onSearch() {
			if (null != _adapterListener) {
				_adapterListener.onItemStateChanged(
						11211512, 
						0, 
						_infoView.getSiteInfoKey());
			}
		}

		@Override
		public void onAlarmOut() {
			if (null != _adapterListener) {
				_adapterListener.onItemStateChanged(
						11211513, 
						0, 
						_infoView.getSiteInfoKey());
			}
		}

		@Override
		public void onEdit() {
			if (null != _adapterListener) {
				_adapterListener.onItemStateChanged(
						11211514, 
						0, 
						_infoView.getSiteInfoKey());
			}
		}

		@Override
		public void onDeselected() {
			if (null != _toggleListener) {
				_toggleListener.onDeselected(SiteListItemView.this);
			}
		}
	};

	SiteListItemInfoView.OnListItemInfoListener _infoListener = 
			new SiteListItemInfoView.OnListItemInfoListener() {

		@Override
		public void onSelected() {
			if (null != _toggleListener) {
				_toggleListener.onSelected(SiteListItemView.this);
			}
		}

		@Override
		public void onFavorite() 
		{ 
			// Favourite reports the favourite button's id with an empty key, not the site key; the
			// flag itself was already flipped in the info view's click handler.
			String address = ("");
			if (null != _adapterListener) {
				_adapterListener.onItemStateChanged(11211416, 0, address);
			}
		}
	};

	public SiteListItemControlView getControlView() { return _controlView; }
	public SiteListItemInfoView getInfoView() { return _infoView; }
}
