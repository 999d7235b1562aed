/*
 * Runs a dedicated looper thread that receives replies from a remote service over a Messenger, and
 * binds to that service inside an OEM-specific package. The constructor starts the thread and
 * waits until run() has created the handler and local messenger, so every request built afterwards
 * can carry _localMessenger as its replyTo. bindService only asks for a connection; the send
 * methods do nothing useful until onServiceConnected has set _remoteMessenger and _remoteBound.
 * Replies arrive at WidgetIpcClientHandler on this thread, which calls back into this class, which
 * forwards them to the listener. Connection changes reach the same listener through onConnected
 * and onDisconnected.
 */
package com.zennenor.android.widget.ipc.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.zennenor.android.rasmobile.Oem;
import com.zennenor.android.widget.ipc.common.IpcJSONFenServer;
import com.zennenor.android.widget.ipc.common.IpcJSONSiteInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WidgetIpcClient extends Thread implements WidgetIpcClientHandler.OnWidgetIpcClientHandlerListener
{
	private static final String TAG = WidgetIpcClient.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	/**
	 * The same service class name is used for every OEM; only the package from oemPackageName
	 * changes.
	 */
	private static final String CLASS_NAME_SERVER_SERVICE = "com.zennenor.android.widget.ipc.server.WidgetIpcServerService";
	
	/**
	 * Written on the looper thread and polled by the constructing thread, so it is atomic to make
	 * the write visible across threads.
	 */
	private AtomicBoolean _isPrepared = new AtomicBoolean(false);
	
	/**
	 * May stay null; every callback path checks it before calling.
	 */
	private OnWidgetIpcClientListener _listener = null;
	
	private WidgetIpcClientHandler	_localHandler = null;
	private Messenger _localMessenger = null;

	private Context _context = null;
	private Messenger _remoteMessenger = null;
	/**
	 * True only between onServiceConnected and an unbind or disconnect, and it gates all send
	 * methods.
	 */
	private boolean _remoteBound = false;
	private Oem _oemId = Oem.UNKNOWN;

	/**
	 * Polls every 10 ms until the thread is alive and run() has set _isPrepared. An interrupt is
	 * only printed and the wait goes on, so the constructor returns only once the handler exists.
	 */
	public WidgetIpcClient()
	{
		setName(TAG);
		start();
		// wait until the looper thread has created its handler
		while(isAlive() == false || _isPrepared.get() == false)
		{
			try {
				Log.v(TAG, "sleep");
				sleep(10);
				yield();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public void run()
	{
		// Thread was built without a Runnable, so the base run() does nothing here.
		super.run();
		
		Log.v(TAG, "prepare");
		
		// Must come before the handler is created, because the handler takes the looper of the
		// thread that constructs it.
		Looper.prepare();
		_localHandler = new WidgetIpcClientHandler(this);
		_localMessenger = new Messenger(_localHandler);
		// Set only after both fields are assigned, so the waiting constructor never sees a null
		// messenger.
		_isPrepared.set(true);
		
		Log.v(TAG, "loop");
		
		// Blocks for the thread's lifetime, dispatching each reply to _localHandler.
		Looper.loop();
	}

	public void setOnWidgetComunicatorClientListener(OnWidgetIpcClientListener l)
	{
		_listener = l;
	}

	/**
	 * Maps the OEM to the package hosting the service; any other OEM value yields an empty package
	 * name.
	 */
	private static String oemPackageName(Oem oemId)
	{
		String ret = "";
		switch (oemId) {
		case OEM_ID_IDIS:
			ret = "com.zennenor.android.idismobile";
			break;
		case OEM_ID_IDIS_KOREA:
			ret = "com.zennenor.android.idismobilekorea";
			break;
		default:
			break;
		}
		
		return ret;
	}

	
	/**
	 * Acts only while unbound, and keeps the context and OEM for the later unbind and stop in
	 * onServiceDisconnected. If binding is refused, it clears state and reports onDisconnected(1);
	 * if it throws, it reports -1.
	 */
	public void bindService(Context context, Oem oemId, long hashcode)
	{
		if(_remoteBound == false)
		{
			try
			{
				_context = context;
				_oemId = oemId;
				
				Intent intent = new Intent();
				intent.setClassName(oemPackageName(_oemId), CLASS_NAME_SERVER_SERVICE);
				
				if (_context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE) == false)
				{
					_context.unbindService(mConnection);
					_remoteMessenger = null;
					_remoteBound = false;
					
					if(_listener != null)
					_listener.onDisconnected(1);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
				_remoteMessenger = null;
				_remoteBound = false;
				
				if(_listener != null)
				_listener.onDisconnected(-1);
				
				unbindService(this.hashCode());
			}
		}
	}
	
	/**
	 * Acts only while bound: it releases the binding, clears the remote messenger, and reports
	 * onDisconnected(2).
	 */
	public void unbindService(long hashcode)
	{
		if(_remoteBound == true)
		{
			Log.w(TAG, "_remoteBound is true");
			_context.unbindService(mConnection);
			_remoteMessenger = null;
			_remoteBound = false;
			
			if(_listener != null)
			_listener.onDisconnected(2);
		}
	}
	
	/**
	 * Stays false while a bind request is still waiting for onServiceConnected.
	 */
	public boolean isBound()
	{
		return _remoteBound;
	}
	
	/**
	 * The three response callbacks run on the looper thread and pass the handler's results to the
	 * listener unchanged.
	 */
	@Override
	public void onReceiveResponseSiteInfo(int error, IpcJSONSiteInfo siteInfo, IpcJSONFenServer fenServer)
	{
		if(_listener != null)
		_listener.onReceiveResponseSiteInfo(error, siteInfo, fenServer);
	}

	@Override
	public void onReceiveResponseSiteInfoList(int error, List<IpcJSONSiteInfo> siteInfoList, IpcJSONFenServer fenServer)
	{
		if(_listener != null)
		_listener.onReceiveResponseSiteInfoList(error, siteInfoList, fenServer);
	}

	@Override
	public void onReceiveResponseWatcherApp(int error, String siteName, int cam)
	{
		if(_listener != null)
		_listener.onReceiveResponseWatcherApp(error, siteName, cam);
	}

	/**
	 * Drops the request silently when not bound; any reply comes back later through the handler as
	 * message 104.
	 */
	public void sendRequestSiteInfo(String siteName)
    {
		if(_remoteBound == true)
		{
			Message msg = WidgetIpcClientHandler.makeMessageRequestSiteInfo(_localMessenger, siteName);
			try
			{
				_remoteMessenger.send(msg);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
    }
    
    public void sendRequestSiteInfoList()
    {
        if(_remoteBound == true)
        {
			Message msg = WidgetIpcClientHandler.makeMessageRequestSiteInfoList(_localMessenger);
			try
			{
				_remoteMessenger.send(msg);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Unlike the two requests above, a call while unbound is logged before returning.
     */
    public void sendRequestWatcherApp(String siteName, int cam)
    {
        if(_remoteBound == false)
        {
        	Log.e(TAG, "_remoteBound is false!");
        	return;
        }
        
        Message msg = WidgetIpcClientHandler.makeMessageRequestWatcherApp(_localMessenger, siteName, cam);
        try
        {
        	_remoteMessenger.send(msg);
        }
        catch (RemoteException e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * The handler has no case for a reply to this request, so nothing is reported back.
     */
    public void sendRequestCloseBackgroundActivity()
    {
        if(_remoteBound == false)
        {
        	Log.e(TAG, "_remoteBound is false!");
        	return;
        }
        
        Message msg = WidgetIpcClientHandler.makeMessageRequestCloseBackgroundActivity(_localMessenger);
        try
        {
        	_remoteMessenger.send(msg);
        }
        catch (RemoteException e)
        {
        	e.printStackTrace();
        }
    }

	/**
	 * Android delivers these callbacks on the main thread, not on the looper thread.
	 */
	private ServiceConnection mConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// Wraps the service's binder so that Message objects sent through it reach the
			// service's handler.
			_remoteMessenger = new Messenger(service);
			_remoteBound = true;
			
			if(_listener != null)
			_listener.onConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			_remoteMessenger = null;
			_remoteBound = false;
			
/*서비스가 어떤 이유로 죽으면 굳이 바인드를 갖고 있을 필요가 없음.*/
			_context.unbindService(mConnection);
			// Rebuilds the same explicit intent that bindService used, so the stop targets the
			// same service class.
			Intent intent = new Intent();
			intent.setClassName(oemPackageName(_oemId), CLASS_NAME_SERVER_SERVICE);
			_context.stopService(intent);
			// Reports -1, the same code as the exception path in bindService.
			if(_listener != null)
			_listener.onDisconnected(-1);
		}
	};
}
