/*
 * Contract for a widget configuration screen: boolean methods that draw each section of the screen
 * into a given view or layout, and methods that open a camera popup, the widget, a selection
 * dialog and site or version information, plus one that reads a widget id from an Intent.
 */
package com.zennenor.android.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

public interface WidgetConfiguration {
	// Configuration Control
	abstract public boolean drawWidgetConfigurationTitle(View view);
	abstract public boolean drawWidgetConfigurationDeviceList(View view);
	abstract public boolean drawWidgetConfigurationNotice(View view);
	abstract public boolean drawWidgetConfigurationVersionInfo(View view);
	abstract public boolean drawWidgetConfigurationExit(View view);
	
	abstract public boolean drawLayout(LinearLayout linearLayout);
	
	// Widget Control
	abstract public void callCameraPopup(CameraStatus cameraStatus);
	
	abstract public void callWidget(CameraStatus cameraStatus);
	
	public abstract void callWidgetSelectionDialog(final String[] arrCameraList, final int position);

	abstract public void callSiteInfo(Context context);

	public abstract void callVersionInfoDialog();

	public abstract int getWidgetId(Intent intent);
}
