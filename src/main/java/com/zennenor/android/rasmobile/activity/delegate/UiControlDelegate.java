/*
 * Defines a callback for UI control events, each identified by an int id plus a Bundle. The ids
 * are small offsets from ID_CONTROL_BASE; for example, a page change is ID_CONTROL_BASE + 1.
 */
package com.zennenor.android.rasmobile.activity.delegate;

import android.os.Bundle;

public interface UiControlDelegate 
{
	public static final int ID_CONTROL_BASE					= 0x44000000;
	public static final int ID_CONTROL_SCREEN_PAGE_CHANGED 	= ID_CONTROL_BASE + 1;
	public static final int ID_CONTROL_SCREEN_GRID_CHANGED	= ID_CONTROL_BASE + 2;
	public static final int ID_CONTROL_SCREEN_IMAGE_SCALING_BEGAN	= ID_CONTROL_BASE + 3;
	public static final int ID_CONTROL_SCREEN_IMAGE_SCALING_ENDED	= ID_CONTROL_BASE + 4;

	void onControl(int controlId, Bundle bundle);
}
