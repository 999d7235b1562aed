/*
 * Receives watcher-launch and close-background requests from the server handler.
 */
package com.zennenor.android.widget.ipc.server;

import com.zennenor.android.rasmobile.data.SiteInfo;

public interface OnWidgetIpcServerListener
{
	void onReceiveRequestWatcherApp(SiteInfo siteInfo, int cam);
	
	boolean onReceiveRequestCloseBackgroundActivity();
}
