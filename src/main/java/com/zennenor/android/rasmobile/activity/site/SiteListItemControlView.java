/*
 * Builds the action strip a site list row shows when it is selected: three labelled buttons
 * (watch, search, edit) and a right-hand arrow button. Each button is a PushableView whose click
 * is forwarded to the OnListItemControlListener, if one was given. bootstrap creates the four
 * children in that order with fixed ids, and alignButtons positions them by child index, so the
 * order of the addView calls decides which button lands at the right end. alignButtons runs once
 * at construction and again whenever onLayout reports a size change. setNonEditable finds the edit
 * button by its id to hide it.
 */
package com.zennenor.android.rasmobile.activity.site;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.resource.MintBitmapCache;
import com.zennenor.android.rasmobile.activity.view.PushableView;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.StringManager;
import com.s1.android.s1mobile.R;

public class SiteListItemControlView extends FrameLayout { 

	//-------------------------------------------------------------------------
	// Constant
	private final static int WIDTH_BUTTON = 80; 

	/**
	 * End-column width in dip: 24 for the Blank and HDPRO themes, 18 otherwise. alignButtons uses
	 * it both for the arrow button's width and as the inset kept clear at each edge.
	 */
	private final static int WIDTH_BUTTON_END = (OemManager.Themes.isBlank()==true||OemManager.Themes.isHDPRO()==true)? 
			24 : 18;
	//-------------------------------------------------------------------------
	// Interface

	public interface OnListItemControlListener {

		public void onWatch(); 
		public void onSearch(); 
		public void onAlarmOut();
		public void onEdit(); 
		public void onDeselected(); 
	}

	//-------------------------------------------------------------------------
	// Member variables 
	private static MintBitmapCache s_bitmapCache = new MintBitmapCache(); 

	/**
	 * Receiver of button clicks; may be null, in which case every click handler does nothing.
	 */
	OnListItemControlListener _listener = null; 

	public SiteListItemControlView(Context context) {
		super(context);

		bootstrap(context, null); 
	}

	public SiteListItemControlView(Context context, OnListItemControlListener listener) {
		super(context);

		bootstrap(context, listener); 
	}

	private void bootstrap(Context context, OnListItemControlListener listener) {
		// The same Blank/HDPRO test that widens the end column also gives every button a
		// half-transparent focused filter.
		boolean theme = (OemManager.Themes.isBlank()==true||OemManager.Themes.isHDPRO()==true)? true:false;
		_listener = listener; 

		FrameLayout.LayoutParams fparams = null; 

		int id = 11211500;
		fparams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT); 

		int heightPadding = MetricUtil.getPixelsFromDIP(4); 
		this.setPadding(0, heightPadding, 0, heightPadding); 
		this.setLayoutParams(fparams);
		this.setBackgroundResource(R.drawable.list_cell_bg);
		this.setId(id);

		id = 11211511;
		PushableView btn = new PushableView(context); 
		PushableView.PushableViewParams pparams = new PushableView.PushableViewParams(); 
		pparams.imageStyle = 1; 

		if (theme) {
			pparams.filterFocused = 0x80000000; // half-transparent black
		}

		// Bitmaps come from one static cache shared by every instance, so all rows request the
		// same resource ids from it.
		pparams.bitmapNormal = s_bitmapCache.getBitmap(R.drawable.list_cell_btn_live);

		pparams.textVisible = true; 
		pparams.textString = OemManager.Strings.watch();
		pparams.textColorNormal = 0xFFEEEEEE; 
		pparams.textColorFocused = 0xAABBBBBB;
		btn.setPushableViewParams(pparams);
		btn.setId(id); 
		btn.setBackgroundColor(0);
		btn.setClickable(true);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != _listener) {
					_listener.onWatch(); 
				}
			}; 
		}); 
		// Size and position are left to alignButtons, which overwrites the gravity, width and
		// margins of these params.
		fparams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(btn, fparams);

		id = 11211512;
		btn = new PushableView(context); 
		pparams = new PushableView.PushableViewParams(); 
		pparams.imageStyle = 1; 
		if (theme) {
			pparams.filterFocused = 0x80000000; // half-transparent black
		}

		pparams.bitmapNormal = s_bitmapCache.getBitmap(R.drawable.list_cell_btn_play);

		pparams.textVisible = true; 
		pparams.textString = OemManager.Strings.search();
		pparams.textColorNormal = 0xFFEEEEEE; 
		pparams.textColorFocused = 0xAABBBBBB;
		btn.setPushableViewParams(pparams);
		btn.setId(id); 
		btn.setBackgroundColor(0);
		btn.setClickable(true);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != _listener) {
					_listener.onSearch(); 
				}
			}; 
		}); 
		fparams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(btn, fparams);

		id = 11211514;
		btn = new PushableView(context); 
		pparams = new PushableView.PushableViewParams(); 
		pparams.imageStyle = 1; 
		if (theme) {
			pparams.filterFocused = 0x80000000; // half-transparent black
		}

		pparams.bitmapNormal = s_bitmapCache.getBitmap(R.drawable.list_cell_btn_edit); 

		pparams.textVisible = true; 
		pparams.textString = StringManager.getString(R.string.RS_EDIT);
		pparams.textColorNormal = 0xFFEEEEEE; 
		pparams.textColorFocused = 0xAABBBBBB;
		btn.setPushableViewParams(pparams);
		btn.setId(id); 
		btn.setBackgroundColor(0);
		btn.setClickable(true);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != _listener) {
					_listener.onEdit(); 
				}
			}; 
		}); 
		fparams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(btn, fparams);

		id = 11211515;
		btn = new PushableView(context); 
		pparams = new PushableView.PushableViewParams(); 
		pparams.imageStyle = 1; 
		if (theme) {
			pparams.filterFocused = 0x80000000; // half-transparent black
		}

		// The arrow button has no label and is added last, so alignButtons pins it to the right
		// edge; its click reports onDeselected.
		pparams.bitmapNormal = s_bitmapCache.getBitmap(R.drawable.list_cell_arrow); 
		btn.setPushableViewParams(pparams);
		btn.setId(id); 
		btn.setBackgroundColor(0); 
		btn.setClickable(true);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != _listener) {
					_listener.onDeselected(); 
				}
			}; 
		});
		fparams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(btn, fparams);

		// At this point getWidth() is still 0, so the margins computed here are provisional;
		// onLayout recomputes them once the real width is known.
		alignButtons(); 
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Recompute only when the bounds changed, since alignButtons calls setLayoutParams on each
		// child, which requests another layout pass.
		if (changed) {
			alignButtons(); 
		}

		super.onLayout(changed, l, t, r, b);
	}

	// Spreads all buttons but the last evenly from the left; the last one sits at the right end.
	protected void alignButtons() {
		int btnWidth = MetricUtil.getPixelsFromDIP(WIDTH_BUTTON); 
		int endWidth = MetricUtil.getPixelsFromDIP(WIDTH_BUTTON_END); 
		int width = this.getWidth(); 
		int childCount = this.getChildCount(); 
		int childCountToOrder = childCount-1; 
		// The width left after reserving endWidth at both sides is split into equal cells for
		// every child but the last; bootstrap adds four children, so the divisor is three. Example
		// at 1 px per dip, width 400 and endWidth 18: 364 / 3 gives cells of 121 px, with 1 px
		// left over.
		int childWidth = (width-(endWidth<<1))/childCountToOrder; 
		// The remainder of the integer division goes into the first offset: 18 + (364 - 363) = 19.
		int leftMarginBegin = endWidth+((width-(endWidth<<1))-(childWidth*childCountToOrder)); 
		// Half the spare space in a cell, so each 80-dip button is centred in its cell: (121 - 80)
		// >> 1 = 20, putting the first button at 19 + 20 = 39.
		int leftMarginUnit = (childWidth-btnWidth)>>1; 
		int lastMargin = leftMarginBegin+leftMarginUnit;

		for (int i=0;i<childCount;++i) {
			View v = getChildAt(i);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
			// Margins are reset first so repeated calls never build on earlier values.
			layoutParams.setMargins(0, 0, 0, 0);
			if (i+1 != childCount) {
				layoutParams.leftMargin = lastMargin;
				layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				layoutParams.width = MetricUtil.getPixelsFromDIP(WIDTH_BUTTON);
				// Step one full cell: 20 + 20 + 80 = 120, which gives left margins of 39, 159 and
				// 279 in the example.
				lastMargin += (leftMarginUnit<<1)+btnWidth;
			} else {
				layoutParams.leftMargin = 0;
				layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				layoutParams.width = MetricUtil.getPixelsFromDIP(WIDTH_BUTTON_END);
			}
			v.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility); 
	}

	public void setNonEditable(boolean nonEditable) {
		// 11211514 is the id given to the edit button in bootstrap; the other buttons are not
		// touched.
		View v = findViewById(11211514);
		if (null != v) v.setVisibility(nonEditable? View.INVISIBLE : View.VISIBLE);
	}
}
