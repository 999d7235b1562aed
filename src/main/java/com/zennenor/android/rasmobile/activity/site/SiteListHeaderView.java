/*
 * Draws the header above the site list: a favorite-sort button pinned right and, to its left, a
 * container holding a sort-direction toggle and a registered-count label. Button clicks are passed
 * to an optional OnHeaderListener with the current direction. The direction lives in a static
 * field, so every header instance shares it and a newly built header shows the last chosen arrow.
 */
package com.zennenor.android.rasmobile.activity.site;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintDrawable;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.activity.view.PushableView;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.s1.android.s1mobile.R;

@SuppressLint("ViewConstructor")
public class SiteListHeaderView extends RelativeLayout
{
	
	static final String TAG = SiteListHeaderView.class.getSimpleName();
	static final boolean DEBUG_LOG = false;
	
	public interface OnHeaderListener
	{
		void onSortByFavorite(final boolean ascending);
		void onSortByName(final boolean ascending);
	}
	
	/**
	 * May be null; clicks then only update the arrow state.
	 */
	OnHeaderListener _listener = null;
	
	public void setOnHeaderListener(OnHeaderListener listener)
	{
		_listener = listener;
	}
	
	/**
	 * Static, so the direction is shared by all instances in the process rather than per header.
	 */
	private static boolean _ascending = true;
	
	public SiteListHeaderView(Context context, OnHeaderListener listener)
	{
		super(context);
		
		Resources r = getResources();
		DisplayMetrics m = r.getDisplayMetrics();
				
		setId(11211200);
		setOnHeaderListener(listener);
		
		// MintColor looks colours up by view id, so this id also selects the header background.
		setBackgroundColor(MintColor.getColor(getId()));
		
		// Favorite Title Button
		{
			final PushableView pbtn = new PushableView(context);
			final PushableView.PushableViewParams pparams = new PushableView.PushableViewParams();
			
			pparams.bitmapNormal = MintDrawable.getBitmap(R.drawable.list_btn_favorit_n);
			pparams.bitmapFocused = MintDrawable.getBitmap(R.drawable.list_btn_favorit_f);
			pbtn.setPushableViewParams(pparams);
			pbtn.setId(11211216);
			pbtn.setBackgroundColor(Color.TRANSPARENT);
			pbtn.setClickable(true);
			pbtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (_listener != null)
					{
						// Requests favorite sorting in the current direction without flipping it.
						_listener.onSortByFavorite(_ascending);
					}
				}
			});
			
			// 44 by 32dp on the right; the container below is laid out LEFT_OF this button's id
			// 11211216.
			RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams((int) (44 * m.density), (int) (32 * m.density));
			rparams.setMargins(0, 0, 0, 0);
			rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(pbtn, rparams);
		}

	    // Container Layout
		RelativeLayout rlayout = new RelativeLayout(context);
		rlayout.setId(11211201);
		rlayout.setBackgroundColor(MintColor.getColor(rlayout.getId()));
		
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				((int) (32 * m.density)) - 2);
		rparams.setMargins(1, 1, 0, 1);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rparams.addRule(RelativeLayout.LEFT_OF, 11211216);
		addView(rlayout, rparams);
			
		// Sort Order Title Button
		{
			// Used as the lookup key for the toggle's text size.
			final int arrangement = 11211215;
			final PushableView pbtn = new PushableView(context);
			PushableView.PushableViewParams pparams = new PushableView.PushableViewParams();
			pparams.align = 1;
			pparams.imageStyle = 0;
			pparams.toggle = true;
			pparams.bitmapNormal = MintDrawable.getBitmap(R.drawable.list_arrow_down_n);
			pparams.bitmapFocused = MintDrawable.getBitmap(R.drawable.list_arrow_down_p);
			pparams.bitmapNormalToggle = MintDrawable.getBitmap(R.drawable.list_arrow_up_n);
			pparams.bitmapFocusedToggle = MintDrawable.getBitmap(R.drawable.list_arrow_up_p);
			pparams.textVisible = true;
			pparams.textString = getResources().getString(R.string.RS_ARRANGEMENT);
			pparams.textColorNormal = MintColor.getColor(11211213);
			pparams.textColorFocused = MintColor.getColor(11211214);
			pparams.textSize = MintFont.getTextSize(arrangement);
			pparams.textAlignment = RelativeLayout.ALIGN_PARENT_RIGHT;
			pparams.textGravity = Gravity.RIGHT;
			pparams.textMargins = new Rect(0, 0, (int) (16 * m.density), 0);
			pparams.textWidth = (int) (128 * m.density);
			pbtn.setPushableViewParams(pparams);
			// The toggled state shows the up arrows, so ascending order shows the down arrows.
			pbtn.toggle(!_ascending);
			pbtn.updateView();
			pbtn.setClickable(true);
			pbtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Flips the shared direction, redraws the arrow, then asks the listener to
					// sort by name in the new direction.
					_ascending = !_ascending;
					pbtn.toggle(!_ascending);
					pbtn.updateView();
					
					if (_listener != null)
					{
						_listener.onSortByName(_ascending);
					}
				}
			});
			
			RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams((int) (120 * m.density), ViewGroup.LayoutParams.MATCH_PARENT);
			rparams2.setMargins(0, 0, (int) (8 * m.density), 0);
			rparams2.addRule(RelativeLayout.CENTER_VERTICAL);
			rparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlayout.addView(pbtn, rparams2);
		}
			
		// Registered Title Text
		{
			final int regcount = 11211211;
			final TextView txt = new TextView(context);
			txt.setId(regcount);
			// The count is read once here; updateRegisteredCount must be called after sites are
			// added or removed.
			txt.setText(getResources().getString(R.string.RS_REGISTERED) + " " + SiteInfoRepository.get().size());
			txt.setTextSize(MintFont.getTextSize(regcount));
			txt.setTextColor(MintColor.getColor(regcount));
			txt.setTypeface(MintFont.getFont(0));
			txt.setFocusable(true);
			RelativeLayout.LayoutParams rparams3 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rparams3.setMargins((int) (12 * m.density), 0, 0, 0);
			rparams3.addRule(RelativeLayout.CENTER_VERTICAL);
			rparams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rparams3.addRule(RelativeLayout.LEFT_OF, 11211215);
			rlayout.addView(txt, rparams3);
		}
	}
	
	/**
	 * Finds the label by its id and rewrites it with the current repository size; does nothing if
	 * no such view is found.
	 */
	public void updateRegisteredCount()
	{
		final TextView txt;
		
		if((txt = (TextView) this.findViewById(11211211))!=null)
		{
			txt.setText(getResources().getString(R.string.RS_REGISTERED) + " " + SiteInfoRepository.get().size());
		}
	}
}
