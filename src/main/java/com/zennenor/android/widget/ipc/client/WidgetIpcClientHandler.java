/*
 * Decodes the widget IPC service's replies on the looper of the thread that created the handler,
 * and builds the request messages sent to that service. Replies 102, 104 and 106 are read from the
 * message Bundle, and each produces exactly one listener call. When a field is missing or the JSON
 * fails to parse, null or -1 stands in place of the payload. The request builders put the caller's
 * Messenger in replyTo so that the service's answer returns to this handler.
 */
package com.zennenor.android.widget.ipc.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.zennenor.android.widget.ipc.common.IpcJSONFenServer;
import com.zennenor.android.widget.ipc.common.IpcJSONSiteInfo;
import com.zennenor.android.widget.ipc.common.IpcJSONSiteInfoList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetIpcClientHandler extends Handler
{
	private static final String TAG = WidgetIpcClientHandler.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	/**
	 * Implemented by WidgetIpcClient, which forwards each call to its own listener.
	 */
	public interface OnWidgetIpcClientHandlerListener
	{
		void onReceiveResponseSiteInfo(int error, IpcJSONSiteInfo siteInfo, IpcJSONFenServer fenServer);
		void onReceiveResponseSiteInfoList(int error, List<IpcJSONSiteInfo> siteInfoList, IpcJSONFenServer fenServer);
		void onReceiveResponseWatcherApp(int error, String siteName, int cam);
	}
	
	private OnWidgetIpcClientHandlerListener _listener = null;
	
	public WidgetIpcClientHandler(OnWidgetIpcClientHandlerListener l)
	{
		_listener = l;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		// Message.getData creates an empty Bundle when none was set, so the lookups below never
		// see a null bundle.
		Bundle bundle = msg.getData();
		// Any other what value is ignored without a callback.
		switch(msg.what)
		{
			// response: site info list
			case 102:
			{
				// A missing error key defaults to -1, and together with missing JSON it marks the
				// reply invalid. Example: error 0 with no KEY_DATA_JSON gives
				// onReceiveResponseSiteInfoList(0, null, null).
				int error = bundle.getInt("KEY_DATA_ERROR", -1);
				String jsonString = bundle.getString("KEY_DATA_JSON");
				if((error == -1) || (jsonString == null))
				{
					if(_listener != null)
					_listener.onReceiveResponseSiteInfoList(error, null, null);
					break;
				}
				JSONObject jsonobj = null;
				IpcJSONSiteInfoList siteInfoList = null;
				IpcJSONFenServer fenServer = null;
				
				try
				{
					// One top-level JSON object feeds both the list parser and the server parser.
					jsonobj = new JSONObject(jsonString);
					siteInfoList = new IpcJSONSiteInfoList();
					fenServer = new IpcJSONFenServer();
					
					siteInfoList.fromJSONObject(jsonobj);
					fenServer.fromJSONObject(jsonobj);
				}
				catch (JSONException e)
				{
					// A parse failure is reported as error 2, whatever error value the service
					// sent.
					e.printStackTrace();
					if(_listener != null)
					_listener.onReceiveResponseSiteInfoList(2, null, null);
					break;
				}
				
				if(_listener != null)
				_listener.onReceiveResponseSiteInfoList(error, siteInfoList.list(), fenServer);
			}
			break;

			// response: site info
			case 104:
			{
				// Follows the same validity and parse-failure rules as reply 102.
				int error = bundle.getInt("KEY_DATA_ERROR", -1);
				String jsonString = bundle.getString("KEY_DATA_JSON");
				if((error == -1) || (jsonString == null))
				{
					if(_listener != null)
					_listener.onReceiveResponseSiteInfo(error, null, null);
					break;
				}
				JSONObject jsonobj = null;
				IpcJSONSiteInfo siteInfo = null;
				IpcJSONFenServer fenServer = null;

				try
				{
					jsonobj = new JSONObject(jsonString);
					siteInfo = new IpcJSONSiteInfo();
					fenServer = new IpcJSONFenServer();
					
					siteInfo.fromJSONObject(jsonobj);
					fenServer.fromJSONObject(jsonobj);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					if(_listener != null)
					_listener.onReceiveResponseSiteInfo(2, null, null);
					break;
				}

				if(_listener != null)
				_listener.onReceiveResponseSiteInfo(error, siteInfo, fenServer);
			}
			break;

			// response: watcher app
			case 106:
			{
				// Here -1 is both the default and the failure marker, so an id of -1, whether
				// absent or actually sent, makes the reply incomplete.
				int error = bundle.getInt("KEY_DATA_ERROR", -1);
				String siteName = bundle.getString("KEY_DATA_STRING");
				int siteId = bundle.getInt("KEY_DATA_INTEGER", -1);
				if((error == -1) || (siteName == null) || (siteId == -1))
				{
					if(_listener != null)
					_listener.onReceiveResponseWatcherApp(error, null, -1);
					break;
				}
			
				if(_listener != null)
				_listener.onReceiveResponseWatcherApp(error, siteName, siteId);
			}
			break;
		}
	}
	
	/**
	 * Message.obtain reuses a pooled message, and replyTo is what lets the service address its
	 * reply.
	 */
	public static Message makeMessageRequestSiteInfo(Messenger sender, String siteName)
	{
		Message msg = Message.obtain();
		msg.what = 103;
		msg.replyTo = sender;
		Bundle bundle = new Bundle();
		bundle.putString("KEY_DATA_STRING", siteName);
		msg.setData(bundle);
		return msg;
	}
    
	/**
	 * Carries no bundle, since the list request needs no arguments.
	 */
	public static Message makeMessageRequestSiteInfoList(Messenger sender)
	{
		Message msg = Message.obtain();
		msg.what = 101;
		msg.replyTo = sender;
		return msg;
	}
    
	/**
	 * Uses the same string and integer keys that case 106 reads back.
	 */
	public static Message makeMessageRequestWatcherApp(Messenger sender, String siteName, int siteId)
	{
		Message msg = Message.obtain();
		msg.what = 105;
		msg.replyTo = sender;
	
		Bundle bundle = new Bundle();
		bundle.putString("KEY_DATA_STRING", siteName);
		bundle.putInt("KEY_DATA_INTEGER", siteId);
		msg.setData(bundle);
	
		return msg;
	}

	/**
	 * Only the code and replyTo are set; no payload goes with it.
	 */
	public static Message makeMessageRequestCloseBackgroundActivity(Messenger sender)
	{
		Message msg = Message.obtain();
		msg.what = 109;
		msg.replyTo = sender;
		return msg;
	}
}
