/*
 * Builds a list row holding two stacked TextViews, a larger first line over a smaller second line,
 * with fixed padding, a 66 dip minimum height and a selector background; callers fill the row
 * through getText1 and getText2.
 */
package com.zennenor.android.rasmobile.activity.view.list;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

public class ListItemTwoLineView extends RelativeLayout
{
	protected static final int LEFT_PADDING_DIP = 0;
	protected static final int TOP_PADDING_DIP = 2;
	protected static final int RIGHT_PADDING_DIP = 0;
	protected static final int BOTTOM_PADDING_DIP = 2;
	
	/**
	 * Fixed view IDs that the RelativeLayout rules at the end of the constructor use to place the
	 * second line relative to the first, so the two values must differ.
	 */
	protected static final int TEXT1_ID = 1000;
	protected static final int TEXT2_ID = 1010;

	protected TextView mText1;
	protected TextView mText2;

	public ListItemTwoLineView(Context context) 
	{
		// The third argument is passed to RelativeLayout as its default style attribute.
		super(context, null, android.R.attr.listPreferredItemHeight);
		
		// Apply the padding.
		int lPad = MetricUtil.getPixelsFromDIP( LEFT_PADDING_DIP );
		int tPad = MetricUtil.getPixelsFromDIP( TOP_PADDING_DIP );
		int rPad = MetricUtil.getPixelsFromDIP( RIGHT_PADDING_DIP );
		int bPad = MetricUtil.getPixelsFromDIP( BOTTOM_PADDING_DIP );
		// All four paddings are in dip and converted to pixels by MetricUtil, so only the top and
		// bottom get a 2 dip inset.
		this.setPadding(lPad, tPad, rPad, bPad);
		
		// Use a fixed minimum height for the list item.
		int minHeight = MetricUtil.getPixelsFromDIP(66);
		this.setMinimumHeight(minHeight);

		// Set default background.
		this.setBackgroundResource(R.drawable.mint_list_selector_background);
		
		// Text 1
		mText1 = new TextView(context, null, android.R.attr.textAppearanceLarge);
		// The BELOW and ALIGN_LEFT rules on mText2 refer to this ID.
		mText1.setId(TEXT1_ID);
		mText1.setTypeface(MintFont.getFont(0));
		mText1.setTextColor(Color.rgb(0x01, 0x01, 0x01));

		RelativeLayout.LayoutParams text1_layout_param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mText1.setLayoutParams(text1_layout_param);
		// Neither TextView takes focus, so focus and presses stay with the row itself.
		mText1.setFocusable(false);
		mText1.setFocusableInTouchMode(false);
		
		int lMargin = MetricUtil.getPixelsFromDIP(16);
		int tMargin = MetricUtil.getPixelsFromDIP(6);
		int rMargin = MetricUtil.getPixelsFromDIP(0);
		int bMargin = MetricUtil.getPixelsFromDIP(0);
		// The margins go on the params object already given to mText1: a 16 dip left indent and a
		// 6 dip top gap.
		text1_layout_param.setMargins(lMargin, tMargin, rMargin, bMargin);
		this.addView(mText1);
		
		// Text 2
		mText2 = new TextView(context, null, android.R.attr.textAppearanceSmall);
		mText2.setId(TEXT2_ID);
		mText2.setTypeface(MintFont.getFont(0));
		mText2.setTextColor(Color.rgb(0x01, 0x01, 0x01));
		RelativeLayout.LayoutParams text2_layout_param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mText2.setLayoutParams(text2_layout_param);
		mText2.setFocusable(false);
		mText2.setFocusableInTouchMode(false);
		this.addView(mText2);

		// mText2 is placed below mText1, aligned to its left edge.
		text2_layout_param.addRule(RelativeLayout.ALIGN_LEFT, mText1.getId());
		// Through ALIGN_LEFT the second line shares the first line's 16 dip left indent.
		text2_layout_param.addRule(RelativeLayout.BELOW, mText1.getId());
	}
	
	/**
	 * Returns the live first-line view, so callers set its text and style on it directly.
	 */
	public TextView getText1() 
	{
		return mText1;
	}

	public TextView getText2() 
	{
		return mText2;
	}
}
