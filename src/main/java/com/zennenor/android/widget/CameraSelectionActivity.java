/*
 * Activity that asks which camera a widget should show and reports the choice back to
 * WidgetProvider. onCreate only prepares a job, which onResume runs. Without a network the job
 * toasts, resets the widget state to READY and finishes; with one, it rebuilds a CameraStatus from
 * the intent and starts a WatcherTask that fetches the camera count. onWatcherConnected then opens
 * the selection dialog, and the dialog's outcome marks the activity selected and finishes it.
 * onDestroy closes dialogs, sends the user home, clears the static task and, when selected,
 * broadcasts the updated status through callWidget.
 */
package com.zennenor.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennenor.android.rasmobile.activity.dialog.SingletonDialog;
import com.zennenor.android.rasmobile.util.DisconnectedReason;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.RSize;
import com.s1.android.s1mobile.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class CameraSelectionActivity extends Activity implements WatcherTaskListener {
	// Fields
	static final String TAG = "CameraSelectionActivity";
	static final boolean _enableLog = false;

	/**
	 * The task is static so it outlives a single instance. onDestroy resets it to null, and a new
	 * job will not start a task while it is still set.
	 */
	private static WatcherTask _watcherTask = null;
	private static CameraStatus _cameraStatus = null;

	/**
	 * Both onBackPressed and onDestroy call backToAndroidLauncher, and this flag keeps the home
	 * screen from being launched twice by one instance.
	 */
	private boolean _backToAndroidLauncherRequested = false;
	/**
	 * Set by either dialog outcome; onDestroy reads it to decide whether callWidget runs.
	 */
	private boolean _isSelected = false;
	/**
	 * Cleared once it has started the task, so later onResume calls do nothing.
	 */
	private Runnable _job = null;

	// Method
	private void printLogv(String logString) { if (_enableLog) { Log.v(TAG, logString); } }
	private void printLoge(String logString) { if (_enableLog) { Log.e(TAG, logString); } }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		printLogv("onCreate");

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		LinearLayout popupLayout =
				(LinearLayout) getLayoutInflater().inflate(R.layout.camera_selection_activity, null);
		setContentView(popupLayout);

		final Intent intent = getIntent();		
		if (intent == null) {
			printLoge("Intent cannot be found!");
			finish();
		}

		// Deferred to onResume so the work starts once the activity is visible
		_job = new Runnable() {
			@Override
			public void run() {
				// Without a network connection no task is started.
				if (WidgetWatcher.isNetworkAvailable() == false) {
					Toast toast = Toast.makeText(getBaseContext(), R.string.RS_NETWORK_CONNECTION_FAIL, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
					WidgetProvider.setCurrentState(Const.WidgetCurrentState.STATE_READY);
					finish();

				} else {
					// Absent int extras become -1, booleans false and strings null.
					int appWidgetId       = intent.getIntExtra("appWidgetId", -1);
					CameraStatus cameraStatus = new CameraStatus(
							appWidgetId, 
							intent.getStringExtra("siteName"),
							intent.getStringExtra("ipAddress"),
							intent.getStringExtra("dvrnsAddress"),
							intent.getIntExtra("port", -1),
							intent.getIntExtra("dvrnsPort", -1),
							intent.getStringExtra("userId"),
							intent.getStringExtra("password"),
							intent.getBooleanExtra("useDvrns", false),
							intent.getBooleanExtra("useUnity", false),
							intent.getIntExtra("maxCameraCount", -1),
							intent.getIntExtra("selectedCamera", -1),
							intent.getIntExtra("frameWidth", -1),
							intent.getIntExtra("frameHeight", -1));
					_cameraStatus = cameraStatus;

					// A task left over from an instance that has not been destroyed yet blocks a
					// second task, and this instance then just finishes.
					if (_watcherTask == null) {
						_watcherTask = new WatcherTask(CameraSelectionActivity.this, cameraStatus, true, Const.TasksOfWatcher.TASK_GET_CAMERA_COUNT);
						_watcherTask.setListener(CameraSelectionActivity.this);
						if (Build.VERSION.SDK_INT >= 11) {
							// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks
							// instead of queueing behind them; before API 11 execute() is the only
							// choice.
							_watcherTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cameraStatus.appWidgetId());
						} else {
							_watcherTask.execute(cameraStatus.appWidgetId());
						}
					} else {
						printLoge("_watcherTask is still remain!");
						finish();
					}

					_job = null;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (_job != null) {
			_job.run();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		printLoge("onPause in CameraSelectionActivity");

		if (_watcherTask != null) {
			_watcherTask.dismissProgressDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		printLoge("onDestroy in CameraSelectionActivity");

		if ( _watcherTask != null ) {
			_watcherTask.dismissProgressDialog();
		}

		// SingletonDialog is shared, so it is hidden here if it is still showing.
		if (SingletonDialog.get().isShowing()) {
			SingletonDialog.get().hide();
		}

		backToAndroidLauncher();

		printLogv("_watcherTask is null.");
		_watcherTask = null;

		// callWidget broadcasts only after a dialog outcome, so destroying the activity before the
		// camera count arrives sends nothing.
		if (_isSelected) {
			callWidget(_cameraStatus);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called. The user is sent home first, and the activity
		// finishes 500 ms later on the Timer's thread unless it is already finishing.
		backToAndroidLauncher();

		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!isFinishing()) finish();
			}
		}, 500);
	}

	@Override
	public void onWatcherProgressWithoutDialog(Context context, int appWidgetId) {
		// Do nothing
	}

	@Override
	public void onWatcherFinishWithoutDialog(Context context, int appWidgetId) {
		// Broadcasts ACTION_WIDGET_LOADED_FRAME to WidgetProvider through a PendingIntent whose
		// request code is the widget id, so each widget gets its own PendingIntent.
		// FLAG_UPDATE_CURRENT puts these extras on a matching existing one.
		Intent resultIntent = new Intent(this, WidgetProvider.class);
		resultIntent.setAction(Const.ACTION_WIDGET_LOADED_FRAME);

		setResult(RESULT_OK, resultIntent);

		PendingIntent callIntent = PendingIntent.getBroadcast(this,
				appWidgetId,
				resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			callIntent.send(this, 0, resultIntent);
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWatcherConnected(final int maxCameraCount) {
		printLogv("onWatcherConnected");

		// Titles are 1-based numbers, so a count of 3 gives "1", "2" and "3", and a count of 0
		// gives an empty list.
		final String[] cameraTitles = new String[maxCameraCount];
		for (int i = 0; i < maxCameraCount; i++) {
			cameraTitles[i] = Integer.toString(i+1);
		}

		callWidgetSelectionDialog(cameraTitles, maxCameraCount);
	}

	@Override
	public void onWatcherCreateImageFrame(Context context, int appWidgetId, long frameBuffer, RSize size) {
		// Do nothing
	}

	@Override
	public void onWatcherNoVideo(Context context, int appWidgetId, int cameraId) {
		// Do nothing
	}

	@Override
	public void onWatcherNetworkError(Context context, int appWidgetId, int cameraId, int reason, RDisconnectInfo dcInfo) {
		// Any network error ends the selection and resets the widget state to READY.
		finish();
		WidgetProvider.setCurrentState(Const.WidgetCurrentState.STATE_READY);
	}

	@Override
	public void onWatcherDisconnected(int whyDisconnect, int invalidLoginCount, int appWidgetId, RDisconnectInfo dcInfo) {
		printLogv("onWatcherDisconnected " + whyDisconnect);

		// Reason code 1 is ignored. Every other code shows the DisconnectedReason text, resets the
		// widget state and closes the activity.
		switch (whyDisconnect) {
		case 1:
			break;

		default:	
			runOnUiThreadToast(DisconnectedReason.getString(whyDisconnect, dcInfo));

			WidgetProvider.setCurrentState(Const.WidgetCurrentState.STATE_READY);
			finish();
			break;
		}
	}

	private void runOnUiThreadToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}
		});
	}

	public void callWidgetSelectionDialog(final String[] cameraTitles, final int maxCameraCount) {
		printLogv("callWidgetSelectionDialog");

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CameraSelectionDialog.showDialog(CameraSelectionActivity.this,
						_cameraStatus.selectedCamera(),
						1, cameraTitles,
						new CameraSelectionDialog.OnCameraSelectionDialogListener() {

					@Override
					public void onSelected(int currentCamera) {
						printLogv("onSelected");
						// Both values are stored plus one; for example, index 0 among 4 titles
						// gives selectedCamera 1 and maxCameraCount 5.
						_cameraStatus.maxCameraCount(maxCameraCount+1);
						_cameraStatus.selectedCamera(currentCamera+1);
						_isSelected = true;

						finish();
					}

					@Override
					public void onCanceled() {
						// Cancelling also counts as selected, so onDestroy still broadcasts the
						// status unchanged.
						_isSelected = true;
						finish();
					}
				});
			}
		});
	}

	public void callWidget(CameraStatus cameraStatus) {
		printLogv("callWidget");

		// The extras repeat the keys the launch intent was read with, now carrying the dialog's
		// updated count and camera.
		Intent resultValue = new Intent(this, WidgetProvider.class);
		resultValue.setAction(Const.ACTION_WIDGET_CAMERA_NUMBER);

		resultValue.putExtra("appWidgetId",    cameraStatus.appWidgetId());
		resultValue.putExtra("siteName",       cameraStatus.siteName());
		resultValue.putExtra("ipAddress",      cameraStatus.ipAddress());
		resultValue.putExtra("dvrnsAddress",   cameraStatus.dvrnsAddress());
		resultValue.putExtra("port",           cameraStatus.port());
		resultValue.putExtra("dvrnsPort",      cameraStatus.dvrnsPort());
		resultValue.putExtra("userId",         cameraStatus.userId());
		resultValue.putExtra("password",       cameraStatus.password());
		resultValue.putExtra("useDvrns",       cameraStatus.useDvrns());
		resultValue.putExtra("maxCameraCount", cameraStatus.maxCameraCount());
		resultValue.putExtra("selectedCamera", cameraStatus.selectedCamera());
		resultValue.putExtra("frameWidth",     cameraStatus.frameWidth());
		resultValue.putExtra("frameHeight",    cameraStatus.frameHeight());

		setResult(RESULT_OK, resultValue);

		PendingIntent callIntent = PendingIntent.getBroadcast(this,
				cameraStatus.appWidgetId(),
				resultValue,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			callIntent.send(this, 0, resultValue);
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}

		finish();
	}

	private void backToAndroidLauncher() {
		// When this activity is not its task's root, the home screen is started in a new task and
		// the flag is set. When it is the root, nothing happens and a later call checks again.
		if (!_backToAndroidLauncherRequested) {
			if (isTaskRoot() == false) {
				Log.v(TAG, "Do not call backToAndroidLauncher() because this is the task root");
				_backToAndroidLauncherRequested = true;

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			} else {
				Log.v(TAG, "call backToAndroidLauncher() because this is not the task root");
			}
		}
	}
}
