/*
 * Receives request messages from a bound client, answers each through the message's replyTo
 * messenger, and forwards action requests to a listener. Site requests first reload
 * WidgetSiteRepository and WidgetServerSettings from storage, then turn the result into a response
 * built by the static makeMessage methods, which pack site data and server settings into a JSON
 * string. Watcher requests are answered before the listener acts, and close-background replies
 * carry the listener's boolean.
 */
package com.zennenor.android.widget.ipc.server;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.widget.ipc.common.IpcCommon.BundleKey;
import com.zennenor.android.widget.ipc.common.IpcCommon.ErrorType;
import com.zennenor.android.widget.ipc.common.IpcCommon.MessageType;
import com.zennenor.android.widget.ipc.common.IpcJSONFenServer;
import com.zennenor.android.widget.ipc.common.IpcJSONSiteInfo;
import com.zennenor.android.widget.ipc.common.IpcJSONSiteInfoList;

import java.util.List;

import org.json.JSONObject;

public class WidgetIpcServerHandler extends Handler
{
	private static final String TAG = WidgetIpcServerHandler.class.getSimpleName();
	private static final boolean DEBUG_LOG = true;
	
	private Context _context;
	/**
	 * Stays null until setListener is called; without it watcher requests are only answered and
	 * close requests are answered with UNDEFIEND.
	 */
	private OnWidgetIpcServerListener _listener = null;
	
	public WidgetIpcServerHandler(Context context)
	{
    	_context = context;    	
	}
	
	public void setListener(OnWidgetIpcServerListener listener)
	{ 
		_listener = listener; 
	}	

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		if(DEBUG_LOG)
		{
			Log.v(TAG, "handleMessage");
		}
		
		// getData supplies an empty bundle when the sender attached none, so the later getString
		// and getInt calls return null or their defaults instead of failing.
		Bundle bundle = msg.getData();
		
		switch(msg.what)
		{
		case MessageType.MSG_REQ_SITEINFO_LIST:		
			
			if(DEBUG_LOG)
				Log.v(TAG, "msg.what = MessageType.MSG_REQ_SITEINFO_LIST");
			
			// Reloading on every request makes the reply reflect the stored sites at that moment;
			// settings are loaded too because the reply carries the server address and port.
			WidgetSiteRepository.get().load(_context);
			
			WidgetServerSettings.get().load(_context);
			
			List<SiteInfo> list = WidgetSiteRepository.get().getSortedList();
			Message res = makeMessageResponseSiteInfoList(list);
								
			// Without a replyTo messenger the work is still done but the response is dropped.
			if(msg.replyTo != null)
			{
				try
				{
					if(DEBUG_LOG)
						Log.v(TAG, "send reply back");
					
					msg.replyTo.send(res);
				}
				catch (RemoteException e)
				{ e.printStackTrace(); }
			}
			break;
						
		case MessageType.MSG_REQ_SITEINFO:
				
			if(DEBUG_LOG)
				Log.v(TAG, "msg.what = MessageType.MSG_REQ_SITEINFO");
			
			// Variables declared in this case are reused by the later watcher case, since all
			// cases share one switch scope; moving this declaration breaks compilation of that
			// case.
			String siteName = bundle.getString(BundleKey.KEY_DATA_STRING);
			
			WidgetSiteRepository.get().load(_context);
			
			WidgetServerSettings.get().load(_context);
			
			SiteInfo siteInfo = WidgetSiteRepository.get().find(siteName);
			Message res_siteInfo = makeMessageResponseSiteInfo(siteInfo);
			
			if(msg.replyTo != null)
			{
				try
				{
					if(DEBUG_LOG)
						Log.v(TAG, "send reply back");
					
					msg.replyTo.send(res_siteInfo);
				}
				catch (RemoteException e)
				{ e.printStackTrace(); }
			}
			
			break;
				
		case MessageType.MSG_REQ_WATCHER_APP:
				
			if(DEBUG_LOG)
				Log.v(TAG, "msg.what = MessageType.MSG_RES_WATCHER_APP");
			
			siteName = bundle.getString(BundleKey.KEY_DATA_STRING);
			// -1 marks a missing camera index; the service ignores watcher requests carrying it.
			int cam = bundle.getInt(BundleKey.KEY_DATA_INTEGER, -1);
					
			// Only sites are reloaded here because the watcher reply holds no server settings.
			WidgetSiteRepository.get().load(_context);
			// A null or empty name skips the lookup, producing a NO_SITE reply and a null site for
			// the listener.
			siteInfo = (siteName == null || siteName.length() == 0) ? null : WidgetSiteRepository.get().find(siteName);
			
			res_siteInfo = makeMessageResponseWatcherApp(siteInfo, cam);
			
			if(msg.replyTo != null)
			{
				try
				{
					if(DEBUG_LOG)
						Log.v(TAG, "send reply back");
					
					msg.replyTo.send(res_siteInfo);
				}
				catch (RemoteException e)
				{ e.printStackTrace(); }
			}
			
			// The listener runs after the reply is sent, so a slow launch does not delay the
			// client's answer.
			if(_listener != null)
			{ _listener.onReceiveRequestWatcherApp(siteInfo, cam); }

			break;
					
		case MessageType.MSG_REQ_CLOSE_BACKGROUND_ACTIVITY:
			
			if(DEBUG_LOG)
				Log.v(TAG, "msg.what = MessageType.MSG_REQ_CLOSE_BACKGROUND_ACTIVITY");
			
			// Stays false without a listener, which yields UNDEFIEND in the reply.
			boolean ret = false;
			
			if(_listener != null)
			{ ret = _listener.onReceiveRequestCloseBackgroundActivity(); }
			
			if(msg.replyTo != null)
			{
				res = makeMessageResponseCloseBackgroundActivity(ret);
				
				try
				{
					if(DEBUG_LOG)
						Log.v(TAG, "send reply back");
					
					msg.replyTo.send(res);
				}
				catch (RemoteException e)
				{ e.printStackTrace(); }
			}
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Site fields and server fields go into one JSON object, so the string holds both the site
	 * keys and KEY_FenAddress and KEY_FenPort. Server values come from WidgetServerSettings as
	 * last loaded, so callers load settings first, as handleMessage does.
	 */
	public static Message makeMessageResponseSiteInfo(SiteInfo siteInfo)
	{
		Message msg = Message.obtain();
			
		msg.what = MessageType.MSG_RES_SITEINFO;
		msg.replyTo = null;
					
		Bundle bundle = new Bundle();
			
		if(siteInfo != null)
		{
			IpcJSONSiteInfo jsonSiteInfo = new IpcJSONSiteInfo();
					
			jsonSiteInfo.setSiteName(siteInfo.siteName());
			jsonSiteInfo.setAddress(siteInfo.address());
			jsonSiteInfo.setUserId(siteInfo.userId());
			jsonSiteInfo.setPassword(siteInfo.password());
			jsonSiteInfo.setWatchPort(siteInfo.watchPort());
			jsonSiteInfo.setUseUnityPort(siteInfo.isUnity());
			jsonSiteInfo.setUseFen(siteInfo.useDvrns());
					
			IpcJSONFenServer jsonFenServer = new IpcJSONFenServer();
					
			jsonFenServer.setAddress(WidgetServerSettings.get().getDvrnsAddress());
			jsonFenServer.setPort(WidgetServerSettings.get().getDvrnsPort());
					
			JSONObject jsonobj = new JSONObject();
					
			jsonSiteInfo.toJSONObject(jsonobj);
			jsonFenServer.toJSONObject(jsonobj);
					
			String jsonString = jsonobj.toString();
				    
			bundle.putString(BundleKey.KEY_DATA_JSON, jsonString);
			bundle.putInt(BundleKey.KEY_DATA_ERROR, ErrorType.SUCCEEDED);   
		}
		else
		{ bundle.putInt(BundleKey.KEY_DATA_ERROR, ErrorType.NO_SITE); }

		msg.setData(bundle);		
		return msg;
	}	
	
	/**
	 * The list must be non-null. An empty list gives only KEY_DATA_ERROR set to NO_SITE; two sites
	 * give a KEY_SiteList array of two objects beside KEY_FenAddress and KEY_FenPort, plus
	 * SUCCEEDED.
	 */
	public static Message makeMessageResponseSiteInfoList(List<SiteInfo> list)
	{		
		Message msg = Message.obtain();
			
		msg.what = MessageType.MSG_RES_SITEINFO_LIST;
		msg.replyTo = null;
			
		Bundle bundle = new Bundle();
			
		if(!list.isEmpty())
		{
			IpcJSONSiteInfoList jsonSiteInfoList = new IpcJSONSiteInfoList();
		
			for(SiteInfo siteInfo : list)
			{
				IpcJSONSiteInfo jsonSiteInfo = new IpcJSONSiteInfo();
					
				jsonSiteInfo.setSiteName(siteInfo.siteName());
				jsonSiteInfo.setAddress(siteInfo.address());
				jsonSiteInfo.setUserId(siteInfo.userId());
				jsonSiteInfo.setPassword(siteInfo.password());
				jsonSiteInfo.setWatchPort(siteInfo.watchPort());
				jsonSiteInfo.setUseUnityPort(siteInfo.isUnity());
				jsonSiteInfo.setUseFen(siteInfo.useDvrns());
		
				jsonSiteInfoList.list().add(jsonSiteInfo);					
			}
					
			IpcJSONFenServer jsonFenServer = new IpcJSONFenServer();
				
			jsonFenServer.setAddress(WidgetServerSettings.get().getDvrnsAddress());
			jsonFenServer.setPort(WidgetServerSettings.get().getDvrnsPort());
				
			JSONObject jsonobj = new JSONObject();
				
			jsonSiteInfoList.toJSONObject(jsonobj);
			jsonFenServer.toJSONObject(jsonobj);
				
			String jsonString = jsonobj.toString();
				    
			bundle.putString(BundleKey.KEY_DATA_JSON, jsonString);
			bundle.putInt(BundleKey.KEY_DATA_ERROR, ErrorType.SUCCEEDED);   
		}
		else
		{ bundle.putInt(BundleKey.KEY_DATA_ERROR, ErrorType.NO_SITE); }
			
		msg.setData(bundle);	
		return msg;
	}
	
	/**
	 * On success echoes the site's stored name and the camera index as received, including -1;
	 * otherwise only NO_SITE is set.
	 */
	public static Message makeMessageResponseWatcherApp(SiteInfo siteInfo, int cam)
	{			
		Message msg = Message.obtain();
			
		msg.what = MessageType.MSG_RES_WATCHER_APP;
		msg.replyTo = null;
			
		Bundle bundle = new Bundle();
			
		if(siteInfo != null)
		{			
			bundle.putInt(BundleKey.KEY_DATA_ERROR, ErrorType.SUCCEEDED);
			bundle.putString(BundleKey.KEY_DATA_STRING, siteInfo.siteName());
			bundle.putInt(BundleKey.KEY_DATA_INTEGER, cam);
		}
		else
		{ bundle.putInt(BundleKey.KEY_DATA_ERROR, ErrorType.NO_SITE); }
			
		msg.setData(bundle);	
		return msg;
	}
	
	public static Message makeMessageResponseCloseBackgroundActivity(boolean succeeded)
	{		
		Message msg = Message.obtain();
			
		msg.what = MessageType.MSG_RES_CLOSE_BACKGROUND_ACTIVITY;
		msg.replyTo = null;
			
		// true maps to SUCCEEDED (0) and false to UNDEFIEND (-1).
		int errorCode = succeeded ? ErrorType.SUCCEEDED : ErrorType.UNDEFIEND;
		
		Bundle bundle = new Bundle();		
		bundle.putInt(BundleKey.KEY_DATA_ERROR, errorCode);	
		
		msg.setData(bundle);	
		return msg;
	}
}
