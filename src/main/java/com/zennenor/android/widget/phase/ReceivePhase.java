package com.zennenor.android.widget.phase;

import android.content.Context;

import com.zennenor.android.widget.WidgetProvider;

/**
 * One handler per received action. init must return true first, because implementations use the
 * provider and context it stores in the other two methods.
 */
public interface ReceivePhase {

	/**
	 * Initialize a ReceivePhase.
	 * @param provider WidgetProvider
	 * @param context Context that received from WidgetProvider
	 * @return if successful return true.
	 */
	public boolean init(WidgetProvider provider, Context context);
	
	/**
	 * Update camera status information and other settings.
	 * @return if successful return true.
	 */
	public boolean updateSetting();
	
	/**
	 * Update User Interface.
	 * @return result of the UI update.
	 */
	public boolean updateUI();
	
}
