/*
 * A horizontally scrolling table of the 24 hours of a day: a row of hour labels 0 to 23 sits above
 * a row of clickable bars, with one 44dp column per hour. Each bar's view id is ID_TIME_BASE plus
 * its hour, which lets the shared click listener turn the clicked view back into an hour and lets
 * setRecordedTimes find the bar for each hour. setRecordedTimes shows the bars for hours that have
 * recordings and hides the rest. Clicks are reported to the listener set with
 * setOnRecodedTimeSelect.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.activity.view.RecordTimeLine;
import com.s1.android.s1mobile.R;

public class SearchTimeTable extends HorizontalScrollView {

	private static final int ID_TIME_BASE = 1045504;

	RecordTimeLine.OnRecodedTimeSelectListener _onRecodedTimeSelectListener = null;
	/**
	 * One listener serves all 24 bars; e.g. the bar with id ID_TIME_BASE+5 reports hour 5. Nothing
	 * is reported while no listener is set.
	 */
	View.OnClickListener _onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if ( _onRecodedTimeSelectListener != null ) {
				_onRecodedTimeSelectListener.OnRecodedTimeSelect( v.getId() - ID_TIME_BASE);
			}
		}
	};

	public SearchTimeTable(Context context) {
		super(context);
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();

		LinearLayout base = new LinearLayout(context);
		base.setOrientation(LinearLayout.VERTICAL);
		this.addView(base);
		
		LinearLayout timeAt = new LinearLayout(context);
		timeAt.setBackgroundColor(Color.TRANSPARENT);

		LinearLayout timeElements = new LinearLayout(context);
		timeElements.setBackgroundResource(R.drawable.play_timelap_back);
		
		for (int j = 0; j < 24; j++) {			
			TextView txt = new TextView(context);
			// All hour labels share this id, which serves as the key for their text color.
			txt.setId(11214511);
			txt.setTypeface(MintFont.getFont(0));
			txt.setTextColor(MintColor.getColor(txt.getId()));
			txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			txt.setGravity(Gravity.BOTTOM);
			txt.setText(String.format("%d", j));
			// Label and bar use the same 44dp width, so each hour label sits above its own bar.
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int)(44*dm.density), LinearLayout.LayoutParams.WRAP_CONTENT);
			timeAt.addView(txt, lparams);
				
			ImageView img = new ImageView(context);
			img.setId(ID_TIME_BASE+j);
			img.setImageResource(R.drawable.mint_timeline_recorded);
			img.setClickable(true);
			img.setFocusable(true);
			img.setFocusableInTouchMode(false);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setOnClickListener(_onClickListener);
			LinearLayout.LayoutParams limg = new LinearLayout.LayoutParams((int)(44*dm.density), LinearLayout.LayoutParams.MATCH_PARENT);
			timeElements.addView(img, limg);
		}
		
		// Both rows get the same fixed width and 8dp side margins, so they scroll together and
		// stay aligned.
		LinearLayout.LayoutParams ltimeAt = new LinearLayout.LayoutParams((int)(1064*dm.density), LinearLayout.LayoutParams.WRAP_CONTENT);
		ltimeAt.setMargins((int)(8*dm.density), 0, (int)(8*dm.density), 0);
		base.addView(timeAt, ltimeAt);
		
		LinearLayout.LayoutParams ltimeElements = new LinearLayout.LayoutParams((int)(1064*dm.density), (int)(40*dm.density));
		ltimeElements.setMargins((int)(8*dm.density), 0, (int)(8*dm.density), 0);
		base.addView(timeElements, ltimeElements);
	}
	
	public void setOnRecodedTimeSelect(RecordTimeLine.OnRecodedTimeSelectListener onRecodedTimeSelectListener) {
		_onRecodedTimeSelectListener = onRecodedTimeSelectListener;
	}
	
	/**
	 * Index i of the array is hour i. A null array changes nothing, and an index with no matching
	 * view is skipped. Hours beyond the array's length keep their current state.
	 */
	public void setRecordedTimes(boolean[] recordedTimes) {
		if ( recordedTimes == null ) return;
		for (int i = 0; i < recordedTimes.length; ++i) {
			View vt = findViewById(ID_TIME_BASE+i);
			if ( vt != null ) {
				ImageView img = (ImageView)vt;
				if ( recordedTimes[i] == true ) {
					img.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the column's space, so later bars do not
					// shift away from their hour labels.
					img.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
}
