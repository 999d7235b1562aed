/*
 * A two-line list row with a checkbox at its left edge that implements Checkable by passing each
 * call to that checkbox. The first text line is laid out to the right of the box.
 */
package com.zennenor.android.rasmobile.activity.site;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.activity.view.CheckBoxView;
import com.zennenor.android.rasmobile.activity.view.list.ListItemTwoLineView;
import com.s1.android.s1mobile.R;

public class DeleteSiteListItem extends ListItemTwoLineView implements Checkable
{
	
	static private final String TAG = DeleteSiteListItem.class.getSimpleName(); 
	static private final boolean DEBUG_LOG = false;

	/**
	 * Fixed id so the first text line can be placed RIGHT_OF the checkbox.
	 */
	protected static final int CHECKBOX_ID = 1020;
	
	private CheckBoxView mCheckBox;
	
	public DeleteSiteListItem(Context context)
	{
		super(context);
		
		Resources r = context.getResources();
		DisplayMetrics m = r.getDisplayMetrics();

		mCheckBox = new CheckBoxView(context);
		mCheckBox.setBackgroundColor(Color.TRANSPARENT);
		mCheckBox.setBackgroundResource(R.drawable.mint_check_box);
		mCheckBox.setTypeface(MintFont.getFont(0));
		mCheckBox.setTextColor(Color.BLACK);
		mCheckBox.setId(CHECKBOX_ID);
		
		// The box is 28 by 29dp with a 10dp left margin, e.g. 56 by 58 pixels and 20 pixels at
		// density 2.0.
		RelativeLayout.LayoutParams checkbox_layout_param = new RelativeLayout.LayoutParams((int)(28*m.density), (int)(29*m.density));
		mCheckBox.setLayoutParams(checkbox_layout_param);
		checkbox_layout_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		checkbox_layout_param.addRule(RelativeLayout.CENTER_VERTICAL);
		checkbox_layout_param.setMargins((int)(10*m.density), 0, 0, 0);
		// The box takes no clicks or focus, so touches go to the row and the list or a caller sets
		// the check state.
		mCheckBox.setClickable(false);
		mCheckBox.setFocusable(false);
		
		RelativeLayout.LayoutParams text1_layout_param = (RelativeLayout.LayoutParams)mText1.getLayoutParams();
		// Reuses the parent's layout params for the first text line and adds a rule moving it
		// right of the box.
		text1_layout_param.addRule(RelativeLayout.RIGHT_OF, mCheckBox.getId());
		
		setBackgroundColor(Color.WHITE);
		addView(mCheckBox);

	}
	
	public Button getCheckBox()
	{
		return mCheckBox;
	}
	
	@Override
	public void setChecked(boolean checked)
	{
		// With no checkbox, setChecked and toggle do nothing and isChecked reports false.
		if (mCheckBox != null)
		{
			mCheckBox.setChecked(checked);
		}
	}

	@Override
	public boolean isChecked()
	{
		return (mCheckBox != null) ? mCheckBox.isChecked() : false;
	}

	@Override
	public void toggle()
	{
		if (mCheckBox != null)
		{
			mCheckBox.toggle();
		}
	}

}
