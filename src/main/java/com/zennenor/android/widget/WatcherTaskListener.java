/*
 * Callbacks that WatcherTask sends to whoever starts it: progress when no dialog is used, finish,
 * the camera count on connect, disconnect and error reasons, no video for the selected camera, and
 * a native bitmap handle with its size for one frame.
 */
package com.zennenor.android.widget;

import android.content.Context;

import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.RSize;

public interface WatcherTaskListener {
	abstract public void onWatcherProgressWithoutDialog(Context context, int appWidgetId);
	
	abstract public void onWatcherConnected(int maxDeviceCount);
	
	/**
	 * WatcherTask passes the widget id as both widgetId and widgetInstanceId.
	 */
	abstract public void onWatcherNetworkError(Context context,	int widgetId, int widgetInstanceId,	int why, RDisconnectInfo attachment);

	abstract public void onWatcherNoVideo(Context context, int appWidgetId, int camera);

	abstract public void onWatcherCreateImageFrame(Context context, int appWidgetId, long pBitmap, RSize size);

	abstract public void onWatcherFinishWithoutDialog(Context context, int appWidgetId);
	
	public abstract void onWatcherDisconnected(int why,	int nLoginTryCount, int appWidgetId, RDisconnectInfo attachment);
	
}
