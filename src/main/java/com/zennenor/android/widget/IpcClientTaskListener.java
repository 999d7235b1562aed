/*
 * Callbacks through which IpcClientTask reports the outcome of a site-info or watcher-app request,
 * with WhyFail naming the cause of a failure.
 */
package com.zennenor.android.widget;

import android.content.Context;

import com.zennenor.android.widget.ipc.common.IpcJSONFenServer;
import com.zennenor.android.widget.ipc.common.IpcJSONSiteInfo;

import java.util.List;

public interface IpcClientTaskListener {
	public static enum WhyFail{
		UNKNOWN,
		INFO_NULL,
		INFO_EMPTY,
		JSON_ERROR,
		TIMEOUT,
		NOT_BOUNDED, 
		MAX_FAIL_NUMBER,
	}
	
	public abstract void onReceiveRequestSiteInfoOk(List<IpcJSONSiteInfo> siteInfos, IpcJSONFenServer fenInfo);
	public abstract void onReceiveRequestSiteInfoFail(WhyFail why);
	public abstract void onReceiveRequestWatcherAppOk(String siteName, int cam, int appWidgetId);
	public abstract void onReceiveRequestWatcherAppFail(WhyFail why, int appWidgetId);
	/**
	 * Called after the task ends only when no progress dialog was used and a camera status is set.
	 */
	public abstract void onIpcFinishWithoutDialog(Context context, int appWidgetId);
}
