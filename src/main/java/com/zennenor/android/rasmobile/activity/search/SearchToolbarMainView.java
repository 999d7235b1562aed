/*
 * Builds the three-button main search toolbar for event, calendar and camera, with label, margin
 * and background chosen by the OEM theme, and offers one enable switch per button.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.view.ToolbarBaseView;
import com.s1.android.s1mobile.R;

public class SearchToolbarMainView extends ToolbarBaseView
{
	
	public SearchToolbarMainView(Context context)
	{
		super(context);
		
		Resources r = getResources();
		
		// event, calendar, camera
		addButton(11213511, R.drawable.mint_s_menu_event, false, r.getString(R.string.RS_EVENT), R.color.mint_toolbar_btn_text);
		// Blank and HDPRO themes label the second button with RS_GOTO instead of RS_CALENDAR; the
		// id and icon stay the same.
		if(OemManager.Themes.isBlank() ||OemManager.Themes.isHDPRO())		
			addButton(11213512, R.drawable.mint_s_menu_calendar, false, r.getString(R.string.RS_GOTO), R.color.mint_toolbar_btn_text);
		else addButton(11213512, R.drawable.mint_s_menu_calendar, false, r.getString(R.string.RS_CALENDAR), R.color.mint_toolbar_btn_text);
		addButton(11213513, R.drawable.mint_s_menu_camera, false, r.getString(R.string.RS_CAMERA), R.color.mint_toolbar_btn_text);
		
		DisplayMetrics m = r.getDisplayMetrics();
		
		// Margin is 20dp, or 66dp in blank and HDPRO themes; at density 1.5 that is 30 or 99
		// pixels.
		int masen = 20;
		if(OemManager.Themes.isBlank() ||OemManager.Themes.isHDPRO())
			masen = 66;
		applyToolbar(-1, (int) (52 * m.density), (int) (masen * m.density));
		
		// Those themes get a fully transparent background instead of the menu drawable.
		if(OemManager.Themes.isBlank() ||OemManager.Themes.isHDPRO())
			setBackgroundColor(0x00000000);
		else setBackgroundResource(R.drawable.live_p_menuback);
	}
	
	public void enableEvent(boolean enable)
	{
		enableButton(11213511, enable);
	}
	
	public void enableCalendar(boolean enable)
	{
		enableButton(11213512, enable);
	}
	
	public void enableCamera(boolean enable)
	{
		enableButton(11213513, enable);
	}
	
}
