/*
 * Builds a transparent title bar for the site list entirely in code. A horizontal row on the left
 * holds an optional logo image and/or the app-name text, a settings button is pinned to the right
 * edge, and an events button sits just left of it. OemManager theme and OEM checks decide which
 * pieces exist and how big they are, and every size is a dp value multiplied by the screen
 * density. Taps are forwarded to the OnSiteListTitleListener, which is read at tap time, so it may
 * be set after construction. setPushOn later swaps the events button image, finding the button by
 * its view ID.
 */
package com.zennenor.android.rasmobile.activity.site;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.rasmobile.Oem;
import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.resource.MintBitmapCache;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintDrawable;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.activity.view.PushableView;
import com.s1.android.s1mobile.R;

@SuppressLint("ViewConstructor")
public class SiteListTittleView extends RelativeLayout {
	static final boolean DEBUG_LOG = false;
	static final String TAG = SiteListTittleView.class.getSimpleName();
	
	/**
	 * Callbacks for the three tappable parts of the bar; each is called from the click handler of
	 * its view, on the UI thread.
	 */
	public interface OnSiteListTitleListener {
		public void onLogo();
		public void onEvents();
		public void onSettings();
	};
	
	/**
	 * Instance cache that supplies the events button images both in bootstrap and in setPushOn.
	 */
	private MintBitmapCache _bitmapCache = new MintBitmapCache();
	/**
	 * May stay null; every click handler checks it before calling, so taps are then ignored.
	 */
	OnSiteListTitleListener _listener = null;
	
	public SiteListTittleView(Context context) {
		super(context);

		bootstrap(context, null);
	}

	public SiteListTittleView(Context context, OnSiteListTitleListener listener) {
		super(context);

		bootstrap(context, listener);
	}
	
	public void setOnTitleListener(OnSiteListTitleListener listener) {
		_listener = listener;
	}
	
	/**
	 * Called only from the constructors; it adds all children without removing any that already
	 * exist.
	 */
	private void bootstrap(Context context, OnSiteListTitleListener listener) {
		Resources r = getResources();
		DisplayMetrics m = r.getDisplayMetrics();
		// Denser screens get wider margins in dp: at density 2.0 the left margin is (int)(2.0 *
		// 14.5) = 29px, while at density 1.5 it is 8dp = 12px.
		float leftMargin = m.density > 1.5f ? 14.5f : 8.0f;
		float rightMargin = m.density > 1.5f ? 8.0f : 5.0f;
		float btnMargin = m.density > 1.5f ? 8.0f : 5.0f;
		
		// Fixed IDs let the RelativeLayout rules refer to a sibling (LEFT_OF) and let setPushOn
		// find the events button; ID_TITLE_BUTTON_EVENT must equal BTN_ID there.
		final int ID_TITILE_VIEW        = 11211100;
		final int ID_TITLE_BUTTON_SETUP = 11211113;
		final int ID_TITLE_BUTTON_EVENT = 11211112;
		final int ID_TITLE_LOGO         = 11211114;
		final int ID_TITLE_BAR          = 11211111;
		
		// Title View
		setId(ID_TITILE_VIEW);
		setOnTitleListener(listener);
		// This second setId replaces the one above, so the bar ends up with ID_TITLE_BAR.
		setId(ID_TITLE_BAR);
		setBackgroundColor(Color.TRANSPARENT);
		
		
		LinearLayout llayout = new LinearLayout(context);
		llayout.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams rparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only a left margin is set, converted from dp to px.
		rparams.setMargins((int)(m.density * leftMargin), 0, 0, 0);		
		this.addView(llayout, rparams);

		boolean isOnClickListenerSet = false;
		
		// Logo Button
		if(OemManager.Themes.isSiteListTitleLogoVisible()) {
			PushableView btn = new PushableView(context);
			PushableView.PushableViewParams pparams = new PushableView.PushableViewParams();
			pparams.imageStyle = 1;
			pparams.bitmapNormal = MintDrawable.getBitmap(OemManager.Themes.isIDIS() ? R.drawable.list_btn_logo : R.drawable.icon);
			btn.setPushableViewParams(pparams);
			btn.setPadding(0, 0, 0, 0);
			btn.setId(ID_TITLE_LOGO);
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setClickable(true);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(_listener != null)
						_listener.onLogo();
				}
			});
			isOnClickListenerSet = true;
			
			LinearLayout.LayoutParams lparams = null;
			// IDIS OEM builds get a wide 68x40dp logo; all others get a square 48x48dp one.
			if(AppInfo.oem() == Oem.OEM_ID_IDIS || AppInfo.oem() == Oem.OEM_ID_IDIS_KOREA) {
				lparams = new LinearLayout.LayoutParams((int)(68 * m.density), (int)(40 * m.density));
			} else {
				lparams = new LinearLayout.LayoutParams((int)(48 * m.density), (int)(48 * m.density));
			}
			lparams.gravity = Gravity.CENTER_VERTICAL;		
			llayout.addView(btn, lparams);
		}
		
		// Logo Text
		if(OemManager.Themes.isSiteListTitleLogoTextVisible()) {
			// Long app names shrink the text to 75% of the theme size.
			float wratio = OemManager.Themes.isSiteListTitleLogoTextLengthLong() ? 0.75f : 1.0f;
			
			TextView txt = new TextView(context); 
			// Shares ID_TITLE_LOGO with the logo image when both are shown.
			txt.setId(ID_TITLE_LOGO);
			txt.setTextColor(MintColor.getColor(11210112));
			txt.setTextSize(MintFont.getTextSize(11210112) * wratio);
			txt.setTypeface(MintFont.getFont(0));
			txt.setText(context.getString(R.string.APP_NAME));
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			txt.setSingleLine();
			txt.setBackgroundColor(Color.TRANSPARENT);
			txt.setPadding(0, 0, 0, 0);
			// When a logo image was added, the text is not clickable and only the image calls
			// onLogo.
			if(!isOnClickListenerSet) {
				txt.setClickable(true);
				txt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(_listener != null)
							_listener.onLogo();
					}
				});
			}
			
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(41 * m.density));
			lparams.gravity = Gravity.CENTER_VERTICAL;		
			llayout.addView(txt, lparams);
		}

		// Setup Button
		int rightId = 0;
		{
			PushableView btn = new PushableView(context);
			PushableView.PushableViewParams pparams = new PushableView.PushableViewParams();
			pparams.imageStyle = 1;
			pparams.bitmapNormal = MintDrawable.getBitmap(R.drawable.list_btn_setup);
			btn.setPushableViewParams(pparams);
			btn.setPadding(0, 0, 0, 0);
	
			btn.setId(ID_TITLE_BUTTON_SETUP);
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setClickable(true);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(_listener != null)
						_listener.onSettings();
				}
			});	
			RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams((int)(40 * m.density), (int)(40 * m.density));
			// rightId is still 0 here, so the settings button always takes this branch and sits
			// against the parent's right edge with rightMargin.
			if(rightId == 0) {
				lparams.setMargins(0, 0, (int)(rightMargin * m.density), 0);
				lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				lparams.setMargins(0, 0, (int)(btnMargin * m.density), 0);
				lparams.addRule(RelativeLayout.LEFT_OF, rightId);
			}
			lparams.addRule(RelativeLayout.CENTER_VERTICAL);
			this.addView(btn, lparams);
			rightId = ID_TITLE_BUTTON_SETUP;
		}
		
		// Event Button
		PushableView btn = new PushableView(context);
		PushableView.PushableViewParams pparams = new PushableView.PushableViewParams();
		pparams.imageStyle = 1;
		// Loaded through _bitmapCache, the same cache setPushOn uses when it swaps this image.
		pparams.bitmapNormal = _bitmapCache.getBitmap(R.drawable.list_btn_event);
		btn.setPushableViewParams(pparams);
		btn.setId(ID_TITLE_BUTTON_EVENT);
		btn.setPadding(0, 0, 0, 0);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setClickable(true);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(_listener != null)
					_listener.onEvents();
				
			}
		});

		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams((int)(40 * m.density), (int)(40 * m.density));
		// rightId now holds the settings button's ID, so the events button goes LEFT_OF it with
		// btnMargin between them.
		if(rightId == 0) {
			lparams.setMargins(0, 0, (int)(rightMargin * m.density), 0);
			lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			lparams.setMargins(0, 0, (int)(btnMargin * m.density), 0);
			lparams.addRule(RelativeLayout.LEFT_OF, rightId);
		}
		lparams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(btn, lparams);
		
		// Without push support the button is GONE and takes no space, but it stays a child, so
		// setPushOn can still find it and change its image.
		if(OemManager.Configs.supportsPush() == false) {
			btn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Switches the events button between the new-events image and the plain one; does nothing if
	 * no child carries the events ID.
	 */
	public void setPushOn(boolean on) {
		final int BTN_ID = 11211112;
		PushableView btn = (PushableView)this.findViewById(BTN_ID);
		
		if(btn!=null) {
			if(on) {
				btn.changeBitmapNormal(_bitmapCache.getBitmap(R.drawable.list_btn_event_new));
				btn.requestLayout();
			} else {
				btn.changeBitmapNormal(_bitmapCache.getBitmap(R.drawable.list_btn_event));
			}				
		}					
	}
}
