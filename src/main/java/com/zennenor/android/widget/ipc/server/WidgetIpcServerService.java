/*
 * Bound service that exposes a Messenger wrapping WidgetIpcServerHandler, so clients send request
 * messages to it and receive replies. onCreate builds the handler and registers this service as
 * its listener before onBind hands out the binder, an order the Android service lifecycle
 * guarantees. As listener it opens SplashActivity for watcher requests and confirms every
 * close-background request.
 */
package com.zennenor.android.widget.ipc.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import com.zennenor.android.rasmobile.activity.SplashActivity;
import com.zennenor.android.rasmobile.activity.delegate.BackwardActivityDestination;
import com.zennenor.android.rasmobile.data.SiteInfo;

public class WidgetIpcServerService extends Service implements OnWidgetIpcServerListener
{	
	private static final String TAG = WidgetIpcServerService.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	private WidgetIpcServerHandler _handler = null;
	private Messenger _messenger = null;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		_handler = new WidgetIpcServerHandler(this);
		_handler.setListener(this);
		
		_messenger = new Messenger(_handler); 
	}
	
	@Override
	public IBinder onBind(Intent arg0)
	{
		return _messenger.getBinder();
	}
	
	@Override
    public void onDestroy()
    {
    	super.onDestroy();
    }

	@Override
	public void onReceiveRequestWatcherApp(SiteInfo siteInfo, int cam)
	{
		// A missing site or the handler's -1 camera default means there is nothing to open.
		if(siteInfo == null || cam == -1 )
		{ return; }		
		
		
		Bundle bundle = new Bundle();
		
		bundle.putString("WATCH_SITENAME", siteInfo.siteName());
		bundle.putInt("WATCH_CAMERA", cam);
		// Sent as the enum ordinal, so the receiver must map it back with the same enum order.
		bundle.putInt("BACKWARD_ACTIVITY_DESTINATION", BackwardActivityDestination.ANDROID_LAUNCHER.ordinal());
		
		Intent intent = new Intent(this, SplashActivity.class);
		intent.putExtras(bundle);
		
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed to start an activity from a service context; the other flags bring an
        // existing task forward and reuse its activity instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
        		| Intent.FLAG_ACTIVITY_NEW_TASK
        		| Intent.FLAG_ACTIVITY_CLEAR_TOP
        		| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        
        startActivity(intent);
	}

	@Override
	public boolean onReceiveRequestCloseBackgroundActivity()
	{
		return true;
	}
}
