/*
 * Builds the unselected face of a site list row. It has a clickable background that reports
 * onSelected, a favourite toggle at the right edge, a 120-dip column with the site address and a
 * push-status line, and a left column with the site name and the latest push event. bootstrap
 * creates every child with a fixed id, and setSiteInfo later finds them by those ids to fill in
 * text and visibility, so the ids in both methods must stay in step. setSiteInfo also stores the
 * site name, which the favourite button uses as the key to look the site up in SiteInfoRepository.
 * Column widths are computed from the display width at construction and again on configuration
 * change.
 */
package com.zennenor.android.rasmobile.activity.site;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.data.PushEventRepository;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

public class SiteListItemInfoView extends RelativeLayout {

	//-------------------------------------------------------------------------
	// Constant

	private final static int WIDTH_COL_1 = 120;
	private final static int WIDTH_COL_2 = 44;

	//-------------------------------------------------------------------------
	// Interface

	interface OnListItemInfoListener {

		public void onSelected();
		public void onFavorite();
	}

	//-------------------------------------------------------------------------
	// Member variables 

	private String _siteInfoKey = ""; 

	/**
	 * Receiver of row and favourite clicks; when it is null, clicks only toggle the favourite
	 * state.
	 */
	private OnListItemInfoListener _listener = null; 

	public SiteListItemInfoView(Context context) {
		super(context);

		bootstrap(context, null); 
	}

	public SiteListItemInfoView(Context context, OnListItemInfoListener listener) {
		super(context);

		bootstrap(context, listener); 
	}

	private void bootstrap(Context context, OnListItemInfoListener listener) {
		_listener = listener; 

		int id;

		LayoutParams rparams = null; 
		LinearLayout llayout = null;

		TextView txt;

		Resources r = getResources();
		DisplayMetrics m = r.getDisplayMetrics(); 

		id = 11211400;
		this.setId(id);
		// Colours, and below also text sizes, are looked up by the view's own id, so changing an
		// id changes its style.
		this.setBackgroundColor(MintColor.getColor(id));
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != _listener) {
					_listener.onSelected(); 
				}
			}; 
		});

		int widthCol2 = (int) (WIDTH_COL_2*m.density); 
		int widthCol1 = (int) (WIDTH_COL_1*m.density); 
		int widthCol0Margin = (int) (28*m.density);
		// The left column takes the display width minus the two right columns and 28 dip. With
		// density 2 on a 1080 px display, that is 1080 - 88 - 240 - 56 = 696 px.
		int widthCol0 = MetricUtil.getDisplayWidthPixel()-widthCol2-widthCol1-widthCol0Margin; 

		id = 11211416;
		Button btn = new Button(context);
		btn.setId(id);
		btn.setBackgroundColor(Color.TRANSPARENT); 
		btn.setFocusable(true);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The site is looked up by the name stored in setSiteInfo. Its favourite flag is
				// flipped on the repository's SiteInfo and the drawable is switched to match. The
				// listener is called even if no site was found.
				SiteInfo info = SiteInfoRepository.get().find(_siteInfoKey);

				if (null != info) {
					boolean pushed = !info.isFavorite();
					info.setFavorite(pushed);
					v.setBackgroundResource(pushed? R.drawable.list_cell_favorit_f : R.drawable.list_cell_favorit_n);
				}
				if (null != _listener) {
					_listener.onFavorite();
				}
			}
		});
		// The favourite button is 44 by 32 dip, pinned to the right edge and vertically centred.
		rparams = new LayoutParams(widthCol2, (int) (32*m.density)); 
		rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(btn, rparams);

		// Kept so the next column can be placed to the left of the favourite button.
		int rightId = id; 

		id = 11211418;
		llayout = new LinearLayout(context); 
		llayout.setOrientation(LinearLayout.VERTICAL); 
		llayout.setId(id);
		rparams = new LayoutParams(widthCol1, ViewGroup.LayoutParams.WRAP_CONTENT); 
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rparams.addRule(RelativeLayout.LEFT_OF, rightId);
		addView(llayout, rparams); 

		id = 11211414;
		txt = new TextView(context);
		txt.setId(id); 
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, MintFont.getTextSize(id));
		txt.setTextColor(MintColor.getColor(id));
		txt.setTypeface(MintFont.getFont(0));
		txt.setSingleLine(); 
		txt.setEllipsize(TextUtils.TruncateAt.END); 
		txt.setPadding(0, 0, 0, 0); 
		llayout.addView(txt);

		id = 11211415;
		txt = new TextView(context);
		txt.setTypeface(MintFont.getFont(0));
		txt.setId(id); 
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, MintFont.getTextSize(id));
		txt.setTextColor(MintColor.getColor(id));
		txt.setTypeface(MintFont.getFont(0));
		txt.setSingleLine(); 
		txt.setEllipsize(TextUtils.TruncateAt.END); 
		txt.setPadding(0, 0, 0, 0); 
		llayout.addView(txt);
		// The push-status line stays hidden until setSiteInfo finds push enabled for the site.
		txt.setVisibility(View.GONE);

		rightId = id;

		id = 11211417;
		llayout = new LinearLayout(context); 
		llayout.setOrientation(LinearLayout.VERTICAL); 
		llayout.setId(id);
		rparams = new LayoutParams(widthCol0, ViewGroup.LayoutParams.WRAP_CONTENT); 
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rparams.addRule(RelativeLayout.LEFT_OF, rightId);
		rparams.setMargins((int) (20*m.density), 0, 0, 0); 
		addView(llayout, rparams); 

		id = 11211412;
		txt = new TextView(context);
		txt.setTypeface(MintFont.getFont(0));
		txt.setId(id); 
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, MintFont.getTextSize(id));
		txt.setTextColor(MintColor.getColor(id));
		txt.setTypeface(MintFont.getFont(0));
		txt.setSingleLine(); 
		txt.setEllipsize(TextUtils.TruncateAt.END); 
		txt.setPadding(0, 0, 0, 0); 
		llayout.addView(txt);

		id = 11211413;
		txt = new TextView(context);
		txt.setTypeface(MintFont.getFont(0));
		txt.setId(id); 
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, MintFont.getTextSize(id));
		txt.setTextColor(MintColor.getColor(id));
		txt.setTypeface(MintFont.getFont(0));
		txt.setSingleLine(); 
		txt.setEllipsize(TextUtils.TruncateAt.END); 
		txt.setPadding(0, 0, 0, 0); 
		llayout.addView(txt);
		// The push-event line stays hidden until setSiteInfo finds a stored event for an address
		// with push enabled.
		txt.setVisibility(View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig); 

		int id; 
		View v = null;
		ViewGroup.LayoutParams params = null; 

		id = 11211417; 
		v = findViewById(id);

		if (null != v) {
			Resources r = getResources();
			DisplayMetrics m = r.getDisplayMetrics(); 

			int widthCol2 = (int) (WIDTH_COL_2*m.density); 
			int widthCol1 = (int) (WIDTH_COL_1*m.density); 
			// Recomputes the left column width from the current display width, so a rotation
			// resizes it. This path subtracts 20 dip, so with density 2 on a 1920 px display the
			// width becomes 1920 - 88 - 240 - 40 = 1552.
			int widthCol0Margin = (int) (20*m.density);
			int widthCol0 = MetricUtil.getDisplayWidthPixel()-widthCol2-widthCol1-widthCol0Margin; 

			params = v.getLayoutParams(); 
			params.width = widthCol0; 
			v.setLayoutParams(params);
		}
	}

	/**
	 * Requires a non-null info. Its siteName() becomes the key returned by getSiteInfoKey and used
	 * by the favourite button.
	 */
	public void setSiteInfo(SiteInfo info) {
		_siteInfoKey = info.siteName(); 

		View v = null;
		TextView txt = null;

		v = findViewById(11211412); 
		if (null != v) {
			txt = (TextView) v;
			txt.setText(info.siteName()); 
		}

		v = findViewById(11211413); 
		if (null != v) {
			txt = (TextView) v;
			// The event line is shown only when the repository holds an event for this address and
			// the site has push enabled; otherwise it is cleared and set to GONE, so the name sits
			// alone.
			boolean isPushed = PushEventRepository.get().contains(info.address()); 
			if (isPushed && info.usePush()) {
				txt.setText(PushEventRepository.get().getEvent(info.address()));
				txt.setVisibility(View.VISIBLE);
			} else {
				txt.setText("");
				txt.setVisibility(View.GONE);
			}
		}

		v = findViewById(11211414); 
		if (null != v) {
			// Under the demo-site theme, the topmost site hides its address and its favourite
			// button. INVISIBLE keeps their space, so the layout does not shift; under other
			// themes the visibility is left as it was.
			if (OemManager.Themes.isDemoSiteVisible()) {
				v.setVisibility(info.isTopMost()? View.INVISIBLE : View.VISIBLE);
			}
			txt = (TextView) v;
			txt.setText(info.address());
		}

		v = findViewById(11211415); 
		if (null != v) {
			txt = (TextView) v;
			if (info.usePush()) {
				txt.setText(getResources().getString(R.string.RS_PUSH_ON)); 
				txt.setVisibility(View.VISIBLE);
			} else {
				txt.setText("");
				txt.setVisibility(View.GONE);
			}
		}

		// The drawable reflects the stored favourite flag, using the same pair of resources the
		// click handler switches between.
		v = findViewById(11211416); 
		if (null != v) {
			if (OemManager.Themes.isDemoSiteVisible()) {
				v.setVisibility(info.isTopMost()? View.INVISIBLE : View.VISIBLE);
			}
			((Button) v).setBackgroundResource(info.isFavorite()? R.drawable.list_cell_favorit_f : R.drawable.list_cell_favorit_n); 
		}
	}

	public String getSiteInfoKey() { return _siteInfoKey; }

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility); 
	}
}
