/*
 * Connects the shared WidgetWatcher to the one camera described by a CameraStatus, waits for a
 * result and reports it through WatcherTaskListener. On the UI side the task shows a progress
 * dialog or notifies the listener, then starts a two-minute timeout timer. doInBackground then
 * starts WatcherConnectionThread and joins it; that thread connects and sleeps in a loop until
 * onConnected or onDisconnected sets _watcherFlag. The RWatcherListener callbacks do the rest: the
 * loaded status selects one camera, a loaded frame goes to the listener, and most paths end by
 * disconnecting. Camera status, listener, thread and flags are static, so all instances share them
 * and the last constructed task's values win.
 */
package com.zennenor.android.widget;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zennenor.android.rasmobile.util.LocaleManager;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.zennenor.android.redx.RAudioCodecInfo;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.REvent;
import com.zennenor.android.redx.RPtzPreset;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.RStatus;
import com.zennenor.android.redx.RString;
import com.zennenor.android.redx.core.RCore;
import com.zennenor.android.redx.watcher.RWatcher;
import com.zennenor.android.redx.watcher.RWatcherListener;
import com.s1.android.s1mobile.R;

import java.util.Timer;
import java.util.TimerTask;

public final class WatcherTask extends AsyncTask<Integer, String, Integer>
		implements RWatcherListener {

	private static final String TAG = WatcherTask.class.getSimpleName();
	/**
	 * 120000 ms; with one tick per INTERVAL the timeout task finds _elapsedTime at 120000 on its
	 * 121st run and acts then.
	 */
	private static final int TIMEOUT = 1000 * 120;
	private static final int INTERVAL = 1000;
	/**
	 * Used both as the sleep between _watcherFlag checks and as the delay before giving up on a
	 * frame once the camera list is set.
	 */
	private static final int WAIT_TIME = 1000;
	private static final boolean _enableLog = true;
	/**
	 * Milliseconds counted by that timer. It is reset to 0 when onPreExecute starts the timer and
	 * when onDisconnected runs after the limit was reached.
	 */
	private static int _elapsedTime=0;

	/**
	 * Set true by onConnected or onDisconnected to end the connection thread's wait loop; reset to
	 * false by the constructor and onPostExecute.
	 */
	private static volatile boolean _watcherFlag = false;
	/**
	 * Cleared by onConnected and onDisconnected, so the next timer tick cancels its task instead
	 * of forcing a disconnect.
	 */
	private static volatile boolean _isTimer = false;
	private static CameraStatus _cameraStatus = null;
	private static WatcherTaskListener _watcherTaskListener = null;
	private static WatcherConnectionThread _watcherConnectionThread = null;	
	
	private final boolean _useProgressDialog;
	private final Context _context;
	private final ProgressDialog _dialog;
	private final Const.TasksOfWatcher _task;

	private Timer _waitingFrameLoadedTimer = null;
		
	public class WatcherConnectionThread extends Thread{
		
		private RWatcherListener _watcherListener;
				
		public WatcherConnectionThread(String name){			
			super(name);
			printLogv("WatcherConnectionThread"+_cameraStatus.appWidgetId());
		}
		
		public void setListener(final RWatcherListener watcherListener){
			_watcherListener=watcherListener;
		}

		@Override
		public void run() {
			
			// With DVRNS the server must be set on RCore before connect; a null address ends the
			// thread at once, so doInBackground's join returns without any callback having run.
			if(_cameraStatus.useDvrns()){
				printLogv("Dvrns Address: "+_cameraStatus.dvrnsAddress());

				if(_cameraStatus.dvrnsAddress()==null){
					printLoge("Task cannot found DVRNS server Address!");
					return;
				}
				RCore.getInstance().setDvrnsServer(_cameraStatus.dvrnsAddress(), _cameraStatus.dvrnsPort());
			}
			
			if (_watcherListener != null) {
				printLogv("Watcher has Listener"+_cameraStatus.appWidgetId());
				RWatcher watcher = WidgetWatcher.getInstance();
				watcher.setListener(_watcherListener);

				printLogv("Connect: "+_cameraStatus.appWidgetId());
				
				// With no network the disconnect callback runs right here with why 0, which sets
				// _watcherFlag and reports the failure to the listener.
				if(!WidgetWatcher.isNetworkAvailable()){
					printLogv("Network is not available");
					new Thread(new Runnable() {
						@Override
						public void run() {
							onDisconnected(0, 0, null);
						}
					}).run();
					
					
				}
				else{
					// Connection type: 1 = via DVRNS, 0 = direct
					if(watcher.connect(_cameraStatus.useDvrns() ? 1 : 0, _cameraStatus.ipAddress(), _cameraStatus.port(), 
								_cameraStatus.userId(), _cameraStatus.password(), LocaleManager.getCurrentCodepageDescription(), _cameraStatus.useUnity())==-1){
						// connect returned -1, so the thread ends here without entering the wait
						// loop.
						printLogv("Watcher protocol cannot be connected!"+_cameraStatus.appWidgetId());
					}else{
						// Keeps this thread, and so doInBackground's join, alive until a connect
						// or disconnect callback sets _watcherFlag; an interrupt is only logged
						// and the loop goes on.
						while(!_watcherFlag){
							try{
								Thread.yield();
								Thread.sleep(WAIT_TIME);
							}catch(InterruptedException e){
								printLoge("Thread Exception!");
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				printLoge("Watcher Listener cannot be found!"
						+ _cameraStatus.appWidgetId());
			}
		}
	}

	private void printLogv(String logString) {
		if (_enableLog)
			Log.v(TAG, logString);
	}

	private void printLoge(String logString) {
		if (_enableLog)
			Log.e(TAG, logString);
	}

	/**
	 * Disconnects any connection left on the shared watcher and blocks, polling every 1 ms, until
	 * it is neither connecting nor connected, so the new task starts from an idle watcher. It also
	 * overwrites the static _cameraStatus and clears _watcherFlag for the next wait loop.
	 */
	public WatcherTask(Context context, CameraStatus cameraStatus,
			boolean useProgressDialog, Const.TasksOfWatcher task) {
		printLogv("Constructor of "+TAG);
		_context = context;
		_cameraStatus = cameraStatus;

		RWatcher watcher = WidgetWatcher.getInstance();

		if (watcher != null) {
			if (watcher.isConnecting() || watcher.isConnected()) {
				watcher.disconnect();

				while (watcher.isConnecting() || watcher.isConnected()) {
					try {
						Thread.sleep(1);
						printLogv("watcher is disconnecting...");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}
		printLogv("cameraStatus's Selected cameraNumber: "+_cameraStatus.selectedCamera());
		_useProgressDialog = useProgressDialog;
		_watcherFlag = false;
		_task = task;
		
		// The dialog is only created here; onPreExecute sets its message and shows it.
		if (_useProgressDialog) {
			printLogv("Create ProgressDialog"+_cameraStatus.appWidgetId());
			_dialog = new ProgressDialog(_context);
		} else{
			_dialog = null;
		}
	}
	
	public void setListener(WatcherTaskListener watcherTaskListener) {
		_watcherTaskListener = watcherTaskListener;
	}
	
	public void dismissProgressDialog() {
		printLogv("dismissProgressDialog");
		if (_dialog != null) {
			_dialog.dismiss();
		}

	}
	public void watcherDisconnect() {
		RWatcher watcher = WidgetWatcher.getInstance();

		if (watcher != null) {
			if (watcher.isConnecting() || watcher.isConnected()) {
				watcher.disconnect();
			}
		}
	}

	/**
	 * Without a context in dialog mode, or without a listener in no-dialog mode, this returns
	 * before the timeout timer is started.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (_useProgressDialog) {
			if (_context == null) {
				printLoge("Context cannot be found!");
				return;
			}

			printLogv("Create ProgressDialog"+_cameraStatus.appWidgetId());
			_dialog.setMessage(_context.getResources().getString(R.string.RS_WIDGET_PLEASE_WAIT_WHILE_LOADING));
			_dialog.setIndeterminate(true);
			_dialog.setCancelable(false);
			
			_dialog.show();
		} else {
			if(_watcherTaskListener==null){
				printLoge("Listener cannot be found!");
				return;
			}else{
				printLogv("Create Listener without Dialog"+_cameraStatus.appWidgetId());
				_watcherTaskListener.onWatcherProgressWithoutDialog(_context, _cameraStatus.appWidgetId());
			}
		}
		
		printLogv("Set TimerTask...");

		_elapsedTime=0;
		_isTimer=true;
		// Runs first after INTERVAL and then every INTERVAL, adding 1000 ms per run; after 120
		// runs _elapsedTime is 120000 and the next run takes the timeout branch. On timeout a busy
		// watcher is disconnected, while an idle one gets onDisconnected called directly with 13.
		final TimerTask timerTask=new TimerTask(){
			@Override
			public void run(){
				if(!_isTimer){
					printLogv("_isTimer is true in TimerTask run()");
					cancel();
				}else{
					if(_elapsedTime>=TIMEOUT){
						printLogv("Timeout in TimerTask run()");
						cancel();
						
						RWatcher watcher = WidgetWatcher.getInstance();
						if(watcher!=null){
							if(watcher.isConnecting()||watcher.isConnected()){
								watcher.disconnect();
							}else{
								// 13: disconnected by timeout
								onDisconnected(13, -1, null);
							}
						}
					}else{
						_elapsedTime+=INTERVAL;
					}
				}
			}
		};
		// A new Timer is made on each execute; the task cancels itself once _isTimer is false or
		// the timeout branch runs.
		Timer timer=new Timer();
		timer.scheduleAtFixedRate(timerTask, INTERVAL, INTERVAL);
	}

	 @Override
     protected void onProgressUpdate(String... values) {
         super.onProgressUpdate(values);
     }
	 
	/**
	 * AsyncTask.onCancelled(Result) exists only from Honeycomb (API 11), so the super call is
	 * skipped on older versions.
	 */
	@SuppressLint("NewApi")
	 @Override
	 protected void onCancelled(Integer result) {

		if (SysInfoManager.hasHoneycomb()) {
			super.onCancelled(result);
		}
	}

	/**
	 * Runs once doInBackground has returned, after the connection thread has ended; it clears
	 * _watcherFlag for the next task and calls onWatcherFinishWithoutDialog in both dialog and
	 * no-dialog mode.
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		printLogv("onPostExecute"+_cameraStatus.appWidgetId());
	
		_watcherFlag = false;
		
		// A thread that is still running is only dropped from the static field here, not stopped.
		if(_watcherConnectionThread!=null){
			if(_watcherConnectionThread.isAlive()){
				
				_watcherConnectionThread=null;
			}
		}
		
		if (_useProgressDialog) {
			if (_dialog != null) {
				printLogv("Progress Dialog is deleted.");
				_dialog.dismiss();
				if(_watcherTaskListener!=null){
					_watcherTaskListener.onWatcherFinishWithoutDialog(_context, _cameraStatus.appWidgetId());
				}
			} else {
				printLoge("Progress Dialog cannot be found!");
			}
		} else {
			if(_watcherTaskListener!=null){
				_watcherTaskListener.onWatcherFinishWithoutDialog(_context, _cameraStatus.appWidgetId());
			}
		}

	}
	
	/**
	 * Synchronized on this instance; across instances the static field stops a second thread from
	 * starting while one is still recorded. It blocks in join until the thread's run ends, and
	 * each return path gives the widget id to onPostExecute.
	 */
	@Override
	protected synchronized Integer doInBackground(Integer... params) {
		printLogv("doInBackground"+_cameraStatus.appWidgetId());
	
		if(_watcherConnectionThread==null){
			_watcherConnectionThread = new WatcherConnectionThread("WatcherProtocolThread");
			_watcherConnectionThread.setListener(this);
			
			try {
				_watcherConnectionThread.start();
			} catch (Exception e) {
				printLoge("WatcherConnectionThread cannot be started.");
				_watcherConnectionThread = null;
				e.printStackTrace();
				return _cameraStatus.appWidgetId();
			}
			
			if(_watcherConnectionThread==null){
				printLoge("_watcherConnectionThread is null!");
				return _cameraStatus.appWidgetId();
			}
			
			try {
				// Wait until this thread is terminated
				if(_watcherConnectionThread!=null){
					if(!_watcherConnectionThread.isAlive()){
						printLogv("Thread is finished.");
						_watcherConnectionThread=null;
					}else{
						_watcherConnectionThread.join();
						printLogv("_watcherConnectionThread is completed."+_cameraStatus.appWidgetId());
					}
				}else{
					printLoge("_watcherConnectionThread is null!");
					return _cameraStatus.appWidgetId();
				}
			} catch (InterruptedException e) {
				printLoge("InterruptedException is activated.");
				_watcherConnectionThread=null;
				e.printStackTrace();
				return _cameraStatus.appWidgetId();
			}
		}else{
			// A thread from an earlier task is still recorded: no new thread starts, and the field
			// is cleared only if that thread has ended.
			printLoge("_watcherConnectionThread is not null!");
			if(!_watcherConnectionThread.isAlive()){
				_watcherConnectionThread=null;
			}
		}
		
		if(_watcherConnectionThread!=null){
			_watcherConnectionThread=null;
		}
		
		return _cameraStatus.appWidgetId();
	}

	/**
	 * Stops the timeout and releases the wait loop, then reads the camera count. A negative count
	 * disconnects; otherwise the count goes to the listener, and for TASK_GET_CAMERA_COUNT it is
	 * also stored on _cameraStatus and the connection is closed.
	 */
	@Override
	public void onConnected() {
		printLogv("Connected"+_cameraStatus.appWidgetId());
		_isTimer=false;
		_watcherFlag = true;
		if(_watcherTaskListener!=null){
			RWatcher watcher=WidgetWatcher.getInstance();
			int maxCameraCount=watcher.cameraCount();
			if(maxCameraCount<0){
				printLoge("Maximum camera count cannot be found!"+_cameraStatus.appWidgetId());
				watcher.disconnect();
			}else{
				_watcherTaskListener.onWatcherConnected(maxCameraCount);
				if(_task==Const.TasksOfWatcher.TASK_GET_CAMERA_COUNT){
					printLogv("TASK is TASK_GET_CAMERA_COUNT!");
					_cameraStatus.maxCameraCount(maxCameraCount);
					watcher.disconnect();
				}
			}
		}
	}
	
	/**
	 * Reports every disconnect to the listener; while _elapsedTime is at or past TIMEOUT the
	 * reason is replaced by 13 and the counter reset, e.g. a disconnect with why 5 after the timer
	 * has reached 120000 is reported as 13.
	 */
	@Override
	public void onDisconnected(int why, int nLoginTryCount, RDisconnectInfo attachment){
		printLogv("onDisconnected"+_cameraStatus.appWidgetId());
		_isTimer=false;
		_watcherFlag = true;
		if(_watcherTaskListener!=null){
			if(_elapsedTime>=TIMEOUT){
				_elapsedTime=0;
				_watcherTaskListener.onWatcherDisconnected(13, nLoginTryCount, 
						_cameraStatus.appWidgetId(), attachment);
			}else{
				_watcherTaskListener.onWatcherDisconnected(why, nLoginTryCount, 
						_cameraStatus.appWidgetId(), attachment);
			}
			
			// When disconnected by any errors
			if(why!=1){
				// The raw why, not the 13 substitute, is passed here, and the widget id fills both
				// id parameters.
				_watcherTaskListener.onWatcherNetworkError(_context, _cameraStatus.appWidgetId(), 
						_cameraStatus.appWidgetId(), why, attachment);
			}
		}
		
		if(_watcherConnectionThread!=null){
			_watcherConnectionThread=null;
		}
	} 
	
	/**
	 * Uses the camera count stored on _cameraStatus and the 1-based selectedCamera, which must lie
	 * between 1 and that count; e.g. selectedCamera 3 of 4 gives cameras {false,false,true,false}.
	 * Only an active camera is requested; no-video and inactive cameras are reported to the
	 * listener, and every non-active case disconnects.
	 */
	@Override
	public void onStatusLoaded(RStatus status) {
		printLogv("onStatusLoaded"+_cameraStatus.appWidgetId());
		int maxCameraCount=_cameraStatus.maxCameraCount();
		int cameraId = _cameraStatus.selectedCamera()-1;
		RWatcher watcher=WidgetWatcher.getInstance();
		
		if(maxCameraCount<1){
			printLoge("Cannot find maxCameraCount!");
			watcher.disconnect();			
		}else{
			boolean []cameras=new boolean[maxCameraCount];
			if(cameraId<0){
				printLoge("Selected camera cannot be found!");
				watcher.disconnect();
			}else{
				cameras[cameraId]=true;
				printLogv("status.cameraStatus[cameraId] == "+ status.cameraStatus()[cameraId]);

				if(status.isCameraStatusActive(cameraId)){
					// Armed before setCameraList so that, if no frame arrives within WAIT_TIME,
					// the timer disconnects a watcher that is still connected.
					reserveWaitingFrameLoadedTimeOut(WAIT_TIME);
    				watcher.setCameraList(cameras, maxCameraCount);
    			}else if(status.isCameraStatusNoVideo(cameraId)){
    				_watcherTaskListener.onWatcherNoVideo(_context, _cameraStatus.appWidgetId(), cameraId);
    				watcher.disconnect();
    			}else if(status.isCameraStatusInactive(cameraId)){
    				_watcherTaskListener.onWatcherNoVideo(_context, _cameraStatus.appWidgetId(), cameraId);
    				watcher.disconnect();
    				
    			}else{
    				watcher.disconnect();

    			}
			}
		}
	}

	/**
	 * A pBitmap of 0 means no native bitmap was made; in both branches the connection is closed
	 * once a frame has arrived.
	 */
	@Override
	public void onFrameLoaded(int channelId, RString channelName, RDateTime frameTime, long pBitmap, RSize size,
			RSize originSize) {
		printLogv("onFrameLoaded"+_cameraStatus.appWidgetId());
		RWatcher watcher=WidgetWatcher.getInstance();

		if(pBitmap==0){
			printLoge("Watch Protocol fails to create original bitmap");
			watcher.disconnect();
		}else{
			_watcherTaskListener.onWatcherCreateImageFrame(_context, _cameraStatus.appWidgetId(), pBitmap, size);
			watcher.disconnect();
		}
	}
	
	/**
	 * The remaining callbacks are required by RWatcherListener; events, PTZ presets, audio,
	 * speaker, mic and push results are ignored by this task.
	 */
	@Override 
	public void onEventLoaded(REvent event) {

	}

	@Override
	public void onReceivePtzPreset(int camera, RPtzPreset[] presets) {
		
	}
	
	@Override
	public void onAudioConnected(){
		
	}
	
	@Override
	public void onAudioDisconnected(final int why){
		
	}
	
	@Override
	public void onReceiveAudioCodecInfo(RAudioCodecInfo recv, RAudioCodecInfo send){
		
	}
	
	@Override
	public void onReceiveAudioData(int size, byte []data){
		
	}
	
	@Override 
	public void onReceiveSpeakerOpened(){
		
	}
	
	@Override 
	public void onReceiveSpeakerClosed(){
		
	}
	
	@Override 
	public void onReceiveMicOpened(){
		
	}
	
	@Override 
	public void onReceiveMicClosed(){
		
	}

	@Override
	public void onReceivePushEnabledResult(int pushEnabledResult) {
		
	}

	@Override
	public void onReceivePushEnabledStatus(boolean enabled) {
		
	}
	
	/**
	 * Cancels any pending timer first so that at most one is scheduled, then, on a new Timer,
	 * disconnects after ms if the watcher is still connected.
	 */
	private void reserveWaitingFrameLoadedTimeOut(int ms)
	{
		cancelWaitingFrameLoadedTimeOut();
		
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				RWatcher watcher=WidgetWatcher.getInstance();
    	    	if(watcher.isConnected()){
    	    		watcher.disconnect();
    	    	}
			}
		};
				
		_waitingFrameLoadedTimer = new Timer();
		_waitingFrameLoadedTimer.schedule(task, ms);
	}

	private void cancelWaitingFrameLoadedTimeOut() {
		if(_waitingFrameLoadedTimer!=null)
		{
			_waitingFrameLoadedTimer.cancel();
			_waitingFrameLoadedTimer.purge();
			_waitingFrameLoadedTimer = null;
		}
	}	
}
