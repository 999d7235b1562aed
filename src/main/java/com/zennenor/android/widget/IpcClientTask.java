/*
 * Runs one request to a widget IPC service as an AsyncTask. A helper thread binds a
 * WidgetIpcClient and polls until the service reports a connection. The connection callback then
 * sends the request chosen by the task type, and each response is forwarded to an
 * IpcClientTaskListener. All fields are static, so every instance shares one context, listener,
 * dialog, client and connection thread, and each constructor overwrites what the previous one set.
 * Calls run in order: onPreExecute shows an optional dialog, doInBackground starts the thread and
 * joins it, and onPostExecute unbinds and then closes the dialog or notifies the listener.
 */
package com.zennenor.android.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.widget.IpcClientTaskListener.WhyFail;
import com.zennenor.android.widget.ipc.client.OnWidgetIpcClientListener;
import com.zennenor.android.widget.ipc.client.WidgetIpcClient;
import com.zennenor.android.widget.ipc.common.IpcJSONFenServer;
import com.zennenor.android.widget.ipc.common.IpcJSONSiteInfo;
import com.s1.android.s1mobile.R;

import java.util.ArrayList;
import java.util.List;

public class IpcClientTask extends AsyncTask<Integer, String, Integer> implements OnWidgetIpcClientListener{
	private static final String TAG = "IpcClientTask";
	private static final boolean _enableLog = false;
	
	/**
	 * Poll interval in milliseconds for the connection thread; against the 6000 ms join this
	 * allows about three checks of _ipcFlag before the task stops waiting.
	 */
	private static final int _waitTime = 2000;
	
	private static Context _context = null;
	private static CameraStatus _cameraStatus = null;
	private static IpcClientTaskListener _ipcClientTaskListener = null;
	private static ProgressDialog _dialog = null;
	private static IpcClientConnectionThread _connectionThread = null;
	
	/**
	 * Set true by onConnected or by a site-list response to end the polling loop in run, and reset
	 * to false in onPostExecute so the next task's thread polls again.
	 */
	private static boolean _ipcFlag = false;
	
	private static IpcClientTaskType _taskType = IpcClientTaskType.NONE;
	
	/**
	 * Created on the connection thread in run, then read by onConnected for the send calls and by
	 * onPostExecute to unbind.
	 */
	private static WidgetIpcClient _widgetIpcClient = null;
	private static boolean _useProgressDialog = false;
	
	private void printLogv(String logString){
		if(_enableLog)
			Log.v(TAG, logString);
	}
	
	private void printLoge(String logString){
		if(_enableLog)
			Log.e(TAG, logString);
	}

	 /**
	  * No camera status is set here, so one left by an earlier instance stays in the static field.
	  */
	 public IpcClientTask(Context context, boolean useProgressDialog) {
		    _context = context;
		    _taskType = IpcClientTaskType.READ_SITE_INFO;
		    _useProgressDialog = useProgressDialog;
		  }
	 
	 public IpcClientTask(Context context, CameraStatus cameraStatus, boolean useProgressDialog){
		 _context = context;
		 _cameraStatus = cameraStatus;
		 _taskType = IpcClientTaskType.CALL_WATCHER_APP;
		 _useProgressDialog = useProgressDialog;
	 }
	 
	 public IpcClientTask(Context context, IpcClientTaskType taskType, CameraStatus cameraStatus, boolean useProgressDialog){
		 _context = context;
		 _taskType = taskType;
		 _cameraStatus = cameraStatus;
		 _useProgressDialog = useProgressDialog;
	 }

	 public void setListener(IpcClientTaskListener listener){
		 _ipcClientTaskListener = listener;
	 }
	 
	 public void dismissProgressDialog(){
		 if(_dialog != null){
			 _dialog.dismiss();
		 }
	 }
	 
	 @Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// With the dialog off, the listener is the only sign of completion, through
		// onIpcFinishWithoutDialog in onPostExecute.
		if(_useProgressDialog){
			if(_context == null){
				printLoge("Context cannot be found!");
			}
			else{
				printLogv("Create ProgressDialog");
				_dialog = new ProgressDialog(_context);
				_dialog.setMessage(_context.getResources().getString(R.string.RS_WIDGET_PLEASE_WAIT_WHILE_LOADING));
				_dialog.setIndeterminate(true);
				_dialog.setCancelable(false);
				_dialog.show();
			}
		}
		else{
			if(_ipcClientTaskListener == null)
				printLoge("Listener cannot be found!");
		}
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		// Only one connection thread is kept at a time; if a reference is still held, nothing is
		// bound and the task goes straight to onPostExecute.
		if(_connectionThread == null){
			_connectionThread = new IpcClientConnectionThread("ConnectionThread");
			_connectionThread.setListener(this);
			_connectionThread.start();
			
			try {
				// Waits at most 6000 ms. If the join elapses, the thread is interrupted before the
				// reference is dropped below.
				_connectionThread.join(6000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				_connectionThread.interrupt();
				_connectionThread = null;
				
				// TIMEOUT is reported only when the waiting background thread is itself
				// interrupted, for example by cancel(true); a join that simply runs out its 6000
				// ms reports nothing here.
				if(_ipcClientTaskListener != null){
					_ipcClientTaskListener.onReceiveRequestSiteInfoFail(WhyFail.TIMEOUT);
				}
			}
		}
		else
			printLoge("_ipcClientConnectionThread is not removed.");
		
		// Reached after the thread ends or the join runs out; the interrupt makes a pending sleep
		// throw, and run then breaks out of its loop.
		if(_connectionThread != null){
			_connectionThread.interrupt();
			_connectionThread = null;
		}
		
		// The result is always null; callers learn the outcome only through listener callbacks.
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		printLogv("onPostExecute");
		// Clearing the flag before unbinding lets a later task's polling loop wait again.
		_ipcFlag = false;
		_widgetIpcClient.unbindService(hashCode());
		
		if(_connectionThread != null){
			if(_connectionThread.isAlive()){
				_connectionThread = null;
			}
		}
		
		if(_useProgressDialog){
			if(_dialog != null){
				printLogv("Progress Dialog is deleted.");
				_dialog.dismiss();
				_dialog = null;
			}
			else
				printLoge("Progress Dialog cannot be found!");
		}
		else{
			// Without a camera status there is no widget id to pass, so the listener is not told.
			if(_ipcClientTaskListener != null && _cameraStatus != null){
				_ipcClientTaskListener.onIpcFinishWithoutDialog(_context, _cameraStatus.appWidgetId());
			}
		}
	}

	/*
	 * Callback Method from Connection Thread
	 * 
	 */
	
	@Override
	public void onConnected() {
		printLogv("onConnected from Service");
		// With the flag set, the polling thread finishes on its next wake-up, at most 2000 ms
		// later.
		_ipcFlag = true;
		
		// NONE sends nothing, so only the connection is made.
		switch(_taskType)
		{
		case READ_SITE_INFO:
			_widgetIpcClient.sendRequestSiteInfoList();
			break;
		case CALL_WATCHER_APP:
			// For example, a selected camera of 3 is sent as 2.
			_widgetIpcClient.sendRequestWatcherApp(_cameraStatus.siteName(), _cameraStatus.selectedCamera() - 1); // selected camera converted to an index in the camera list
			break;
		case CLOSE_BACKGROUND_ACTIVITY:
			_widgetIpcClient.sendRequestCloseBackgroundActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDisconnected(int whyDisconnected) {
		printLogv("onDisconnected from Service: " + whyDisconnected);
		
		// Only codes 1 and -1 reach the listener; any other reason is ignored.
		switch(whyDisconnected)
		{
			case 1: // Not bound
				if(_ipcClientTaskListener != null)
					_ipcClientTaskListener.onReceiveRequestSiteInfoFail(WhyFail.NOT_BOUNDED);
			break;
			case -1: // Unknown
				if(_ipcClientTaskListener != null)
					_ipcClientTaskListener.onReceiveRequestSiteInfoFail(WhyFail.UNKNOWN);
			break;
			default: 
				
				break;
		}
	}

	@Override
	public void onReceiveResponseSiteInfo(int error, IpcJSONSiteInfo siteinfo, IpcJSONFenServer fenInfo) {
		printLogv("onReceiveResponseSiteInfo from Service");
		
		if(siteinfo == null){
			if(_ipcClientTaskListener != null)
				_ipcClientTaskListener.onReceiveRequestSiteInfoFail(WhyFail.INFO_NULL);
		}
		else
		{
			if(_ipcClientTaskListener != null){
				List<IpcJSONSiteInfo> siteInfos = new ArrayList<IpcJSONSiteInfo>();
				// The single site is wrapped in a one-element list, so the listener gets the same
				// shape as from a list response.
				siteInfos.add(0, siteinfo);
				 
				_ipcClientTaskListener.onReceiveRequestSiteInfoOk(siteInfos, fenInfo);
			}
		}
	}
	
	@Override
	public void onReceiveResponseSiteInfoList(int error, List<IpcJSONSiteInfo> siteInfos, IpcJSONFenServer fenInfo) {
		printLogv("onReceiveResponseSiteInfoList from Service");
		
		// Any list response, success or failure, ends the polling loop.
		_ipcFlag = true;
		
		// Code 0 is success, 1 is missing or empty data, 2 is JSON_ERROR and any other value is
		// UNKNOWN.
		switch(error)
		{
			case 0:
				if(_ipcClientTaskListener != null){
					_ipcClientTaskListener.onReceiveRequestSiteInfoOk(siteInfos, fenInfo);
				}
			break;
			case 1:
				// With code 1, a non-empty list sends no callback at all.
				if(siteInfos == null){
					if(_ipcClientTaskListener != null){
						_ipcClientTaskListener.onReceiveRequestSiteInfoFail(WhyFail.INFO_NULL);
					}
				}
				else{
					if(siteInfos.isEmpty()){
						if(_ipcClientTaskListener != null){
							_ipcClientTaskListener.onReceiveRequestSiteInfoFail(WhyFail.INFO_EMPTY);
						}
					}
				}
			break;
			case 2:
				if(_ipcClientTaskListener != null)
					_ipcClientTaskListener.onReceiveRequestSiteInfoFail(WhyFail.JSON_ERROR);
			break;
			default:
				if(_ipcClientTaskListener != null)
					_ipcClientTaskListener.onReceiveRequestSiteInfoFail(WhyFail.UNKNOWN);
			break;
		}
	}
	
	@Override
	public void onReceiveResponseWatcherApp(int error, String siteName, int cam) {
		printLogv("onReceiveResponseWatcherApp from Service");
		
		// Every branch reads _cameraStatus.appWidgetId(), so this response needs a task built with
		// a CameraStatus.
		switch(error)
		{
			case 0:
				if(_ipcClientTaskListener != null){
					_ipcClientTaskListener.onReceiveRequestWatcherAppOk(siteName, cam, _cameraStatus.appWidgetId());
				}
			break;
			case 1:
				// A cam of -1 means no camera; a null name or -1 gives INFO_NULL, an empty name
				// with a camera gives INFO_EMPTY, and any other case with code 1 sends nothing.
				if(siteName == null || cam == -1){
					if(_ipcClientTaskListener != null){
						_ipcClientTaskListener.onReceiveRequestWatcherAppFail(WhyFail.INFO_NULL, _cameraStatus.appWidgetId());
					}
				}
				else{
					if(siteName.isEmpty() && cam != -1){
						if(_ipcClientTaskListener != null){
							_ipcClientTaskListener.onReceiveRequestWatcherAppFail(WhyFail.INFO_EMPTY, _cameraStatus.appWidgetId());
						}
					}
				}
			break;
			case 2:
				if(_ipcClientTaskListener != null)
					_ipcClientTaskListener.onReceiveRequestWatcherAppFail(WhyFail.JSON_ERROR, _cameraStatus.appWidgetId());
			break;
			default:
				if(_ipcClientTaskListener != null)
					_ipcClientTaskListener.onReceiveRequestWatcherAppFail(WhyFail.UNKNOWN, _cameraStatus.appWidgetId());
			break;
		}
	}
	
	/**
	 * Binds the service, then blocks in a sleep loop so doInBackground has a thread to join until
	 * the connection is reported or the thread is interrupted.
	 */
	public class IpcClientConnectionThread extends Thread{
		private OnWidgetIpcClientListener _ipcClientlistener = null;
		
		public IpcClientConnectionThread(String name) {
			super(name);
			printLogv("IpcClientConnectionThread");
		}
		
		public void setListener(OnWidgetIpcClientListener listener){
			_ipcClientlistener = listener;
		}

		@Override
		public void run() {
			if(_ipcClientlistener != null){
				printLogv("Run in IpcClientConnectionThread");
				
				// The static client is replaced on each run, so the send calls and onPostExecute's
				// unbind act on the most recent client.
				_widgetIpcClient = new WidgetIpcClient();
				_widgetIpcClient.setOnWidgetComunicatorClientListener(_ipcClientlistener);
				_widgetIpcClient.bindService(_context, AppInfo.oem(), hashCode());
				
				// poll until the service connection sets the flag
				while(_ipcFlag != true){
					try {
						sleep(_waitTime);
					} catch (InterruptedException e) {
						printLoge("Thread Exception!");
						e.printStackTrace();
						break;
					}
				}
			}
			else
				printLoge("IPC Client Listener cannot be found!");
		}
		
	}
	
	/**
	 * Chooses which request onConnected sends; NONE is the value before any constructor runs.
	 */
	enum IpcClientTaskType{
		NONE,
		READ_SITE_INFO,
		CALL_WATCHER_APP,
		CLOSE_BACKGROUND_ACTIVITY,
	}
}
