/*
 * Declares the callbacks through which the widget IPC client reports its connection changes to the
 * remote service and the parsed replies to its site-info, site-info-list and watcher-app requests.
 */
package com.zennenor.android.widget.ipc.client;

import com.zennenor.android.widget.ipc.common.IpcJSONFenServer;
import com.zennenor.android.widget.ipc.common.IpcJSONSiteInfo;

import java.util.List;

public interface OnWidgetIpcClientListener
{
	void onConnected();
	void onDisconnected(int reason);
	
	void onReceiveResponseSiteInfo(int error, IpcJSONSiteInfo siteInfo, IpcJSONFenServer fenServer);
	void onReceiveResponseSiteInfoList(int error, List<IpcJSONSiteInfo> siteInfoList, IpcJSONFenServer fenServer);
	void onReceiveResponseWatcherApp(int error, String siteName, int siteId);
}
