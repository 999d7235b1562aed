/*
 * Builds a transparent title bar holding one centered, single-line, auto-resizing text view,
 * styled from the app's font and color tables. setText and setTextColor find that text view again
 * by its fixed ID. Subclasses can therefore add more children around it without breaking those two
 * calls.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.util.MetricUtil;

public class TitleView extends RelativeLayout {
	static final boolean    DEBUG_LOG = false;
	static final String		TAG = TitleView.class.getSimpleName();
	
	public TitleView(Context context) {
		super(context);
		
		final int ID_TITLE = 11210100;
		final int ID_TITLE_VIEW = 11210111;
		final int ID_TITLE_TEXT = 11210112;
		
		setId(ID_TITLE);
		// The second setId replaces the first, so the bar keeps ID_TITLE_VIEW.
		setId(ID_TITLE_VIEW);
		setBackgroundColor(Color.TRANSPARENT);
		
		AutoResizeTextView txt = new AutoResizeTextView(context);
		txt.setTypeface(MintFont.getFont(0));
		txt.setId(ID_TITLE_TEXT);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, MintFont.getTextSize(ID_TITLE_TEXT));
		// The text may shrink to three quarters of its configured size. A configured size of 20
		// gives a minimum of 15.
		txt.setMinTextSize(MintFont.getTextSize(ID_TITLE_TEXT) * (float) 3 / (float) 4);
		txt.setTextColor(MintColor.getColor(ID_TITLE_TEXT));
		txt.setGravity(Gravity.CENTER);
		txt.setSingleLine();
		txt.setEllipsize(TextUtils.TruncateAt.END);
		txt.setPadding(0, 0, 0, 0);
		
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rparams.setMargins(MetricUtil.getPixelsFromDIP(20), 0, MetricUtil.getPixelsFromDIP(20), 0);
		rparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(txt, rparams);
	}

	public void setText(String str) {
		// This ID must match the one the constructor gives the text view. If no child has this ID,
		// the call changes nothing.
		final int ID_TITLE_TEXT = 11210112;
		View v = findViewById(ID_TITLE_TEXT);
		if (v != null) {
			TextView txt = (TextView)v;
			txt.setText(str);
		}
	}

	public void setTextColor(int color) {
		final int ID_TITLE_TEXT = 11210112;
		View v = findViewById(ID_TITLE_TEXT);
		if (v != null) {
			TextView txt = (TextView)v;
			txt.setTextColor(color);
		}
	}

}
