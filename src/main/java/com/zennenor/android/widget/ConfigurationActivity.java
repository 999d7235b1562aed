/*
 * Lets the user choose a site and a camera for a home-screen widget, then hands that choice to
 * WidgetProvider. On create it stops early when WidgetSetting reports the widget limit. Otherwise
 * it cleans the shared SiteRepository, starts an IPC task to fetch sites, and shows a list built
 * from the repository. When the IPC reply arrives, the repository is refilled and the layout is
 * redrawn. Tapping a site starts a WatcherTask that asks for the camera count; onWatcherConnected
 * turns that count into a selection dialog. The chosen camera goes to callWidget, which broadcasts
 * every setting and finishes with RESULT_OK, while the static _cameraStatus carries the tapped
 * site from the popup to the dialog callback.
 */
package com.zennenor.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.rasmobile.util.DisconnectedReason;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.widget.basic.SiteInfo;
import com.zennenor.android.widget.basic.SiteRepository;
import com.zennenor.android.widget.ipc.common.IpcJSONFenServer;
import com.zennenor.android.widget.ipc.common.IpcJSONSiteInfo;
import com.zennenor.android.widget.util.CustomSharedPreferences;
import com.s1.android.s1mobile.R;

import java.util.List;

@SuppressLint("NewApi") 
public class ConfigurationActivity extends Activity
	implements WidgetConfiguration, WatcherTaskListener, IpcClientTaskListener {
	
	// Encapsulated for common use
	static final String TAG = "ConfigurationActivity";
	/**
	 * Logging switch: while false, printLogv and printLoge print nothing, so every log call in
	 * this class is silent, error ones included.
	 */
	static final boolean _enableLog = false;

	private void printLogv(String logString) {
		if (_enableLog) {
			Log.v(TAG, logString);
		}	
	}
	
	private void printLoge(String logString) {
		if (_enableLog) {
			Log.e(TAG, logString);
		}		
	}

	// Static instance
	private static CameraStatus _cameraStatus = null;
	/**
	 * Static task references let onPause dismiss the latest task's progress dialog; each call to
	 * callSiteInfo or callCameraPopup replaces the earlier reference.
	 */
	private static WatcherTask _watcherTask = null;
	private static IpcClientTask _IpcClientTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		printLogv("onCreate");

		// When the limit is reached, the activity shows a toast and finishes without calling
		// setResult, so the caller sees the default RESULT_CANCELED.
		if (WidgetSetting.getInstance().limitNumber()) {
			// If the number of widget is over the desired number..
			runOnUiThreadToast(getResources().getString(R.string.RS_WIDGET_NUMBER_OF_WIDGET_EXCEEDED));
			finish();
		} else {
			// Initialize
			setResult(RESULT_CANCELED);

			// Hide action bar
			getActionBar().hide();
			
			// Clean up previous devices and upload new device list
			SiteRepository.get().cleanSiteInfo();
			// The request runs asynchronously, so the list drawn below shows only what the
			// repository holds right after cleaning; onReceiveRequestSiteInfoOk or
			// onReceiveRequestSiteInfoFail redraws it later.
			callSiteInfo(this);

			// Initialize local variables
			boolean result = false;

			// Initialize view
			View view = LayoutInflater.from(this).inflate(R.layout.activity_configuration, null);
			
			if (view != null) {
				// Draw the modules of the configuration view
				result = drawWidgetConfigurationExit(view) && drawWidgetConfigurationTitle(view) && drawWidgetConfigurationNotice(view);
				result = result && drawWidgetConfigurationVersionInfo(view) && drawWidgetConfigurationDeviceList(view);

				if (result == true) {
					// Set the interface UI
					setContentView(view);
				} else {
					// Modules in Linearlayout cannot be loaded!
					printLoge("Modules in Linearlayout cannot be loaded!");
				}
			} else {
				// view cannot be loaded!
				printLoge("view cannot be loaded!");
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Only the progress dialogs are dismissed here; this code does not cancel the tasks
		// themselves.
		printLoge("onPause in ConfigurationActivity!"); 

		if (_watcherTask != null) {
			_watcherTask.dismissProgressDialog();
		}

		if (_IpcClientTask != null) {
			_IpcClientTask.dismissProgressDialog();
		}
	}

	@Override
	public void callWidget(CameraStatus cameraStatus) {
		printLogv("callWidget");

		// Get App Widget ID
		int appWidgetId = getWidgetId(getIntent());

		// Without a valid id no widget can be addressed, so the activity finishes with the
		// RESULT_CANCELED set in onCreate.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// Invalid Appwidget Id
			printLoge("Invalid Appwidget Id on mAppWidgetId");
			finish();
			return;
		}

		Intent intent = new Intent(this, WidgetProvider.class);

		// Every CameraStatus field travels as an extra, under the same keys that
		// storeWidgetPreference writes.
		intent.setAction(Const.ACTION_WIDGET_START);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.putExtra("siteName", cameraStatus.siteName());
		intent.putExtra("ipAddress", cameraStatus.ipAddress());
		intent.putExtra("dvrnsAddress", cameraStatus.dvrnsAddress());
		intent.putExtra("port", cameraStatus.port());
		intent.putExtra("dvrnsPort", cameraStatus.dvrnsPort());
		intent.putExtra("userId", cameraStatus.userId());
		intent.putExtra("password", cameraStatus.password());
		intent.putExtra("maxCameraCount", cameraStatus.maxCameraCount());
		intent.putExtra("selectedCamera", cameraStatus.selectedCamera());
		intent.putExtra("frameWidth", cameraStatus.frameWidth());
		intent.putExtra("frameHeight", cameraStatus.frameHeight());
		intent.putExtra("useDvrns", cameraStatus.useDvrns());

		// The same intent is returned as the activity result before finish, which reports the
		// configuration as successful.
		setResult(RESULT_OK, intent);

		// Call the Pending Intent to show image
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, appWidgetId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		try {
			pendingIntent.send(this, 0, intent);		
		} catch (PendingIntent.CanceledException e) {
			// A cancelled PendingIntent only prints a stack trace; the method still records the id
			// and finishes with RESULT_OK.
			e.printStackTrace();
		}

		// Update the widget and get the result
		cameraStatus.appWidgetId(appWidgetId);

		// Finish activity
		finish();
	}
	
	@SuppressLint("NewApi") 
	@Override
	public void callSiteInfo(Context context) {
		// The reply comes back through onReceiveRequestSiteInfoOk or onReceiveRequestSiteInfoFail
		// on this listener.
		_IpcClientTask = new IpcClientTask(context, true);
		_IpcClientTask.setListener(this);
		// From API 11 on, THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it
		// behind other AsyncTasks on the serial default executor.
		if (Build.VERSION.SDK_INT >= 11) {
			_IpcClientTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
		} else {
			_IpcClientTask.execute(0);
		}
	}
	
	@SuppressLint("NewApi") 
	@Override
	public void callCameraPopup(CameraStatus cameraStatus) {
		printLogv("callCameraPopup");

		// Keep the Camera Status instance
		_cameraStatus = cameraStatus;
		
		// Setup Watcher Task
		_watcherTask = new WatcherTask(this, cameraStatus, true, Const.TasksOfWatcher.TASK_GET_CAMERA_COUNT);
		_watcherTask.setListener(this);

		if (android.os.Build.VERSION.SDK_INT >= 11) {
			_watcherTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cameraStatus.appWidgetId());
		} else {
			_watcherTask.execute(cameraStatus.appWidgetId());
		}
	}
	
	@Override
	public void callWidgetSelectionDialog(final String[] cameraTitles, final int maxCameraCount) {
		printLogv("callWidgetSelectionDialog");

		// This method is reached from the watcher callback, so the dialog is built on the UI
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// Show Camera Name dialog
				CameraSelectionDialog.showDialog(
					ConfigurationActivity.this, -3,	1, cameraTitles,
					new CameraSelectionDialog.OnCameraSelectionDialogListener() {
					@Override
					public void onSelected(int which) {
						printLogv("onSelected");
						// Worked example: with maxCameraCount 4 the titles are "1" to "4", and
						// choosing the second entry (which = 1) sets selectedCamera to 2 and
						// maxCameraCount to 5.
						_cameraStatus.maxCameraCount(maxCameraCount + 1);
						_cameraStatus.selectedCamera(which + 1);
						callWidget(_cameraStatus);
					}

					@Override
					public void onCanceled() {
						// Do nothing
					}
				});
			}
		});
	}

	@Override
	public void callVersionInfoDialog() {
	}

	@Override
	public int getWidgetId(Intent intent) {
		int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

		if (intent == null) {
			// Intent cannot be found!
			printLoge("Intent cannot be found!");
		} else if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
			appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		} else {
			// Widget Id cannot be found!
			printLoge("Widget Id cannot be found!");
		}
		return appWidgetId;
	}

	@Override
	public boolean drawWidgetConfigurationExit(View view) {
		printLogv("drawWidgetConfigurationExit");

		// Initialize exit button
		ImageView exitView = (ImageView) view.findViewById(R.id.configurationExit);

		// Returning false here makes onCreate skip setContentView.
		if (exitView != null) {
			exitView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View view) {
					// Close this activity
					finish();
				}
			});
			exitView.invalidate();
		} else {
			return false;
		}

		return true;
	}

	@Override
	public boolean drawWidgetConfigurationTitle(View view) {
		return true;
	}

	@Override
	public boolean drawWidgetConfigurationVersionInfo(View view) {
		TextView versionView = (TextView) view.findViewById(R.id.configurationVersionInfo);
		String versionString = AppInfo.getVersionInfo();
		// A missing TextView is tolerated, and the method always returns true, so it never blocks
		// onCreate.
		if (versionView != null) {
			versionView.setText(versionString);
		}
		return true;
	}

	@Override
	public boolean drawWidgetConfigurationNotice(View view) {
		return true;
	}

	@Override
	public boolean drawWidgetConfigurationDeviceList(View view) {
		printLogv("drawWidgetConfigurationDeviceList");

		// Initialize local variables
		ListView listView = (ListView) view.findViewById(R.id.configurationDeviceList);

		if (listView != null) {
			ConfigurationListAdapter adapter;
			// The adapter snapshots the repository's sorted list when it is built, so later
			// repository changes appear only after a new adapter is made, as the IPC callbacks do
			// by redrawing.
			adapter = new ConfigurationListAdapter(this, SiteRepository.get());
			listView.setAdapter(adapter);

			// Initialize Click listener
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The network is checked at tap time; when it is down, only a toast is shown
					// and no task starts.
					if (WidgetWatcher.isNetworkAvailable()) {
						// The position indexes the adapter's sorted snapshot, not the repository's
						// own order.
						SiteInfo siteInfo = (SiteInfo) adapter.getItem(position);
						
						// Create a Camera Status instance
						CameraStatus cameraStatus = new CameraStatus(
								siteInfo.siteName(),
								siteInfo.address(),
								siteInfo.dvrnsAddress(),
								siteInfo.watchPort(),
								siteInfo.dvrnsPort(),
								siteInfo.userId(),
								siteInfo.password(),
								siteInfo.useDvrns(),
								siteInfo.isUnity()
						);

						// Call camera popup
						callCameraPopup(cameraStatus);
					} else {
						// The network connection fails
						Toast toast = Toast.makeText(
								getBaseContext(), 
								R.string.RS_NETWORK_CONNECTION_FAIL,
								Toast.LENGTH_LONG); toast.setGravity(Gravity.BOTTOM, 0, 0);
								toast.show();
					}
				}
			});

			// Notify dataset changed
			adapter.notifyDataSetChanged();

			// Refresh the view
			listView.invalidateViews();
			listView.refreshDrawableState();

			return true;
		}
		return false;
	}
	
	@Override
	public boolean drawLayout(LinearLayout layout) {
		// Initialize local variables
		LinearLayout linearLayout = (LinearLayout)
				getLayoutInflater().inflate(R.layout.activity_configuration, null);
		
		if (linearLayout != null) {
			return	true;
		} else {
			return	false;
		}
	}

	@Override
	public void onWatcherProgressWithoutDialog(Context context, int targetTask) {
		// Do nothing
	}

	@Override
	public void onWatcherFinishWithoutDialog(Context context, int targetTask) {
		// Do nothing
	}

	@Override
	public void onWatcherConnected(final int maxCameraCount) {
		printLogv("onWatcherConnected");

		// For maxCameraCount 3 the titles are {"1","2","3"}; for 0 the array is empty and the
		// dialog offers no choices.
		String[] cameraTitles = new String[maxCameraCount];
		for (int i = 0; i < maxCameraCount; i++) {
			cameraTitles[i] = Integer.toString(i + 1);
		}
		callWidgetSelectionDialog(cameraTitles, maxCameraCount);
	}

	@Override
	public void onWatcherCreateImageFrame(Context context, int CAM_NUMBER,
			long imageFrame, RSize frameSize) {
		// Do nothing
	}

	@Override
	public void onWatcherNoVideo(Context context, int CAM_NUMBER,
			int FRAME_COUNT) {
		// Do nothing
	}

	@Override
	public void onWatcherNetworkError(Context context, int CAM_NUMBER,
			int FRAME_COUNT, int ERROR_CODE, RDisconnectInfo info) {
		// End activity immediately when Watcher method was not created
		finish();
		WidgetProvider.setCurrentState(Const.WidgetCurrentState.STATE_READY);
	}

	@Override
	public void onWatcherDisconnected(int disconnectedReason, int authCode,
			int appWidgetId, RDisconnectInfo info) {
		printLogv("onWatcherDisconnected");

		// Reason code 1 is ignored and the activity stays open. Any other code shows the text from
		// DisconnectedReason, resets the widget state and finishes.
		if (disconnectedReason != 1) {
			runOnUiThreadToast(DisconnectedReason.getString(disconnectedReason, info));
			WidgetProvider.setCurrentState(Const.WidgetCurrentState.STATE_READY);
			finish();
		}
	}
	
	/**
	 * Toasts are posted to the UI thread because the IPC and watcher callbacks that call this may
	 * not run on it.
	 */
	private void runOnUiThreadToast(final String str) {
		// Show toast from UI thread
		runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(getBaseContext(), str, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}
		});
	}
	
	private void storeWidgetPreference(Context context, CameraStatus cameraStatus, int appWidgetId) {
		printLogv("storeWidgetPreference");

		// Insert the camera settings into the shared preference
		CustomSharedPreferences customSharedPreferences = 
				new CustomSharedPreferences(context, getResources().getString(R.string.APP_NAME) + Integer.toString(appWidgetId));

		if (customSharedPreferences != null) {
			customSharedPreferences.put("appWidgetId", appWidgetId);
			customSharedPreferences.put("siteName", cameraStatus.siteName());
			customSharedPreferences.put("ipAddress", cameraStatus.ipAddress());
			customSharedPreferences.put("dvrnsAddress", cameraStatus.dvrnsAddress());
			customSharedPreferences.put("port", cameraStatus.port());
			customSharedPreferences.put("dvrnsPort", cameraStatus.dvrnsPort());
			customSharedPreferences.put("userId", cameraStatus.userId());
			customSharedPreferences.put("password", cameraStatus.password());
			customSharedPreferences.put("maxCameraCount", cameraStatus.maxCameraCount());
			customSharedPreferences.put("selectedCamera", cameraStatus.selectedCamera());
			customSharedPreferences.put("frameWidth", cameraStatus.frameWidth());
			customSharedPreferences.put("frameHeight", cameraStatus.frameHeight());
			customSharedPreferences.put("useDvrns", cameraStatus.useDvrns());
		}
	}

	// Callbacks of the IPC Client task

	@Override
	public void onReceiveRequestSiteInfoOk(List<IpcJSONSiteInfo> siteInfo, final IpcJSONFenServer fenInfo) {
		printLogv("onReceiveRequestSiteInfoOk");
		// The repository is cleaned and then refilled. findSiteInfo checks by site name, so when
		// names repeat only the first entry is kept.
		SiteRepository.get().cleanSiteInfo();
		
		for (IpcJSONSiteInfo info : siteInfo) {
			// The same fenInfo is combined with every site entry.
			SiteInfo siteInfoItem = new SiteInfo(info, fenInfo);
			
			if (!SiteRepository.get().findSiteInfo(siteInfoItem.siteName())) {
				SiteRepository.get().setSiteInfo(siteInfoItem);
			}
		}

		// Refresh Activity from UI Thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View configView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_configuration, null);
				drawWidgetConfigurationExit(configView);
				drawWidgetConfigurationVersionInfo(configView);
				drawWidgetConfigurationDeviceList(configView);
				setContentView(configView);	
			}
		});
	}

	@Override
	public void onReceiveRequestSiteInfoFail(WhyFail whyFail) {
		printLogv("onReceiveRequestSiteInfoFail");
		// The repository is cleaned before the failure toast and the redraw, so the redrawn list
		// reflects whatever it holds after cleaning.
		SiteRepository.get().cleanSiteInfo();

		// Display the Toast message indicating the reason for failure
		switch (whyFail) {
		case UNKNOWN:
			runOnUiThreadToast(getResources().getString(R.string.RS_WIDGET_IPC_FAIL_UNKNOWN));
			break;
		case JSON_ERROR:
			runOnUiThreadToast(getResources().getString(R.string.RS_WIDGET_IPC_FAIL_JSON_ERROR));
			break;
		case INFO_NULL:
			runOnUiThreadToast(getResources().getString(R.string.RS_WIDGET_IPC_FAIL_INFO_NULL));
			break;
		case INFO_EMPTY:
			runOnUiThreadToast(getResources().getString(R.string.RS_WIDGET_IPC_FAIL_INFO_EMPTY));
			break;
		case TIMEOUT:
			runOnUiThreadToast(getResources().getString(R.string.RS_WIDGET_IPC_FAIL_TIMEOUT));
			break;
		default:
			runOnUiThreadToast(getResources().getString(R.string.RS_WIDGET_IPC_FAIL_DEFAULT));
			break;
		}
		
		// Refresh Activity from UI Thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View configView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_configuration, null);
				drawWidgetConfigurationExit(configView);
				drawWidgetConfigurationVersionInfo(configView);
				drawWidgetConfigurationDeviceList(configView);
				setContentView(configView);	
			}
		});
	}

	@Override
	public void onReceiveRequestWatcherAppOk(String id, int ch, int result) {
		// Do nothing
	}

	@Override
	public void onReceiveRequestWatcherAppFail(WhyFail whyFail, int errCode) {
		// Do nothing
	}

	@Override
	public void onIpcFinishWithoutDialog(Context context, int targetTask) {
		printLogv("onIpcFinishWithoutDialog");
		// When the IPC task finishes without its dialog, the activity closes.
		finish();
	}
}
