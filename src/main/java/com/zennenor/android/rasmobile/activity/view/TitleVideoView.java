/*
 * Adds a back control to the title bar, pinned to the left edge and vertically centered, and
 * passes its clicks to an optional OnTitleVideoListener as onPrev. The theme picks the control
 * when the view is built: either a text Button drawn over an arrow background, or an image-only
 * PushableView whose size depends on the theme. Both kinds share one view ID and the same
 * null-checked click handler, so a listener can be registered after construction.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintDrawable;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

public class TitleVideoView extends TitleView {
	
	public interface OnTitleVideoListener {
		void onPrev();
	}

	/**
	 * The click handlers read this field when the click happens, so setting or replacing the
	 * listener later takes effect on the next click. While it is null, clicks do nothing.
	 */
	private OnTitleVideoListener _listener = null;
	
	public void setOnTitleVideoListener(OnTitleVideoListener listener) {
		_listener = listener;
	}

	public TitleVideoView(Context context) {
		super(context);
		
		// Both branches give the back control this ID, so a lookup by ID finds it whichever kind
		// the theme chose.
		final int ID_TITLE_PREV = 11210212;

		if (OemManager.Themes.isTitleBarButtonIncludingText()) {
			Button btn = new Button(context, null, android.R.attr.textAppearanceButton);

			btn.setId(ID_TITLE_PREV);
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setClickable(true);
			btn.setTextColor(getResources().getColorStateList(R.color.mint_title_btn_text));
			btn.setText(context.getString(R.string.RS_HOME));
			btn.setGravity(Gravity.CENTER);
			btn.setTypeface(MintFont.getFont(1));
			btn.setBackgroundResource(R.drawable.common_prearrow_btn);
			btn.setPadding(MetricUtil.getPixelsFromDIP(10), 0, MetricUtil.getPixelsFromDIP(4), 0);
			btn.setMinWidth(MetricUtil.getPixelsFromDIP(48));

			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (_listener != null) {
						_listener.onPrev();
					}
				}
			});
			
			Resources r = getResources(); 
			DisplayMetrics m = r.getDisplayMetrics();

			RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Each margin is 8 multiplied by the screen density and then truncated. At density 1.5
			// the left, top and bottom margins are 12 px, and the right margin is 0.
			rparams.setMargins((int) ((float) 8 * m.density), (int) ((float) 8 * m.density), 0, (int) ((float) 8 * m.density));
			rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rparams.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(btn, rparams);
		} else {
			PushableView btn = new PushableView(context);
			
			PushableView.PushableViewParams pparams = new PushableView.PushableViewParams();
			pparams.imageStyle = 1;
			pparams.bitmapNormal = MintDrawable.getBitmap(R.drawable.common_prearrow);
			btn.setPushableViewParams(pparams);

			btn.setId(ID_TITLE_PREV);
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setClickable(true);
			btn.setPadding(0, 0, 0, 0);
			
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (_listener != null) {
						_listener.onPrev();
					}
				}
			});
			
			Resources r = getResources(); 
			DisplayMetrics m = r.getDisplayMetrics();
			
			int width;
			int height;
			// These sizes are multiplied by the density below. At density 1.5 the larger size
			// becomes 48 by 60 px and the smaller one 36 by 36 px.
			if (OemManager.Themes.isBlank() || OemManager.Themes.isHDPRO()) {
				width = 32;
				height = 40;
			} else {
				width = 24;
				height = 24;
			}
					
			RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams((int) ((float) width * m.density),
																					(int) ((float) height * m.density));
			// 14.5 times the density is truncated to an int, so at density 1.5 the left margin is
			// 21 px rather than 21.75.
			rparams.setMargins((int) (14.5 * m.density), 0, 0, 0);
			rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rparams.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(btn, rparams);
		}
		
		// This runs after the super constructor has created the title text, so the color override
		// reaches that text view.
		if (OemManager.Themes.isBlank()) {
			super.setTextColor(MintColor.getColor(11210211));
		}
	}	
}
