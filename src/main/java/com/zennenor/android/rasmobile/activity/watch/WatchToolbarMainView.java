/*
 * Main watch toolbar with five buttons: layout, camera, audio, PTZ and alarm out. Each has a label
 * from string resources. The enableButton wrappers and getters refer to them by fixed id, so those
 * ids must stay in step with the addButton calls in the constructor.
 */
package com.zennenor.android.rasmobile.activity.watch;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.zennenor.android.rasmobile.activity.view.ToolbarBaseView;
import com.zennenor.android.rasmobile.activity.view.ToolbarButton;
import com.s1.android.s1mobile.R;

public class WatchToolbarMainView extends ToolbarBaseView {

	public WatchToolbarMainView(Context context) {
		super(context);
		int id;
		Resources r = getResources();
		
		id = 11213110;
		addButton(id, R.drawable.mint_p_menu_layout, true, r.getString(R.string.RS_LAYOUT), R.color.mint_toolbar_btn_text_selectable);

		id = 11213111;
		addButton(id, R.drawable.mint_p_menu_camera, false, r.getString(R.string.RS_CAMERA), R.color.mint_toolbar_btn_text);

		id = 11213112;
		addButton(id, R.drawable.mint_p_menu_sound, true, r.getString(R.string.RS_AUDIO), R.color.mint_toolbar_btn_text,true,1);

		id = 11213113;
		addButton(id, R.drawable.mint_p_menu_ptz, true, r.getString(R.string.PTZ), R.color.mint_toolbar_btn_text_selectable);
		
		id = 11213114;
		addButton(id, R.drawable.mint_p_menu_alarm, false, r.getString(R.string.RS_ALARM_OUT), R.color.mint_toolbar_btn_text);

		DisplayMetrics m = r.getDisplayMetrics();
		// At density 2.0 this gives a 104 px tall bar with 20 px for the last argument.
		applyToolbar(ViewGroup.LayoutParams.MATCH_PARENT, (int)(m.density * 52), (int)(m.density * 10));
		setBackgroundResource(R.drawable.live_p_menuback);
	}
	
	/**
	 * The layout button is deselected before it is disabled, so it is never left selected but
	 * unusable. The isSelected check makes sure clickWithoutUI only runs when it will switch
	 * selection off.
	 */
	public void enableButtonLayout(boolean enable) {
		int id = 11213110;
		ToolbarButton btn = findButton(id);
		if (btn.isSelected()) {
			clickWithoutUI(id);	// force select off
		}
		enableButton(id, enable);
	}

	public void enableButtonCamera(boolean enable) {
		int id = 11213111;
		enableButton(id, enable);
	}

	public void enableButtonSound(boolean enable) {
		int id = 11213112;
		enableButton(id, enable);
	}

	public void enableButtonPTZ(boolean enable) {
		int id = 11213113;
		enableButton(id, enable);
	}
	
	public void enableButtonAlarmOut(boolean enable) {
		int id = 11213114;
		enableButton(id, enable);
	}
	
	public ToolbarButton getPtzButton() {
		int id = 11213113;
		ToolbarButton btn = findButton(id);
		return btn;
	}
	
	/**
	 * Reports whether the audio button is enabled, not whether it is selected.
	 */
	public boolean isAudioEnabled() {
		int id = 11213112;
		ToolbarButton btn = findButton(id);
		return btn.isEnabled();
	}
}
