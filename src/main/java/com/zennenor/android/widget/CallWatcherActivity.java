/*
 * Activity that rebuilds a CameraStatus from its launching intent's extras, starts an
 * IpcClientTask for that widget and listens for its results. The task and the status live in
 * static fields, so each new instance replaces the ones set by the previous instance. A
 * watcher-app failure becomes a toast chosen by the kind of failure, and onIpcFinishWithoutDialog
 * closes the activity. The site-info callbacks are left empty.
 */
package com.zennenor.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennenor.android.widget.ipc.common.IpcJSONFenServer;
import com.zennenor.android.widget.ipc.common.IpcJSONSiteInfo;
import com.s1.android.s1mobile.R;

import java.util.List;

@SuppressLint("NewApi")
public class CallWatcherActivity extends Activity implements IpcClientTaskListener {
	static final String TAG = "CallWatcherActivity";
	static final boolean _enableLog = false;

	private static IpcClientTask _ipcClientTask = null;
	private static CameraStatus _cameraStatus = null;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		printLogv("onCreate");

		LinearLayout popupLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.call_watcher_activity, null);
		setContentView(popupLayout);

		Intent intent = getIntent();		
		if (intent == null) {
			printLoge("Intent cannot be found!");
			finish();
		}

		// Absent int extras become -1, booleans false and strings null, and these values are
		// passed on as they are.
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

		_ipcClientTask = new IpcClientTask(this, _cameraStatus, false);
		_ipcClientTask.setListener(this);
		// executeOnExecutor exists only from API 11. SERIAL_EXECUTOR runs the task one at a time
		// after any other AsyncTasks queued on it, and older releases fall back to execute().
		if (Build.VERSION.SDK_INT >= 11) {
			_ipcClientTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, cameraStatus.appWidgetId());
		} else {
			_ipcClientTask.execute(cameraStatus.appWidgetId());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (_ipcClientTask != null) {
			// The task's progress dialog is dismissed whenever the activity leaves the foreground.
			_ipcClientTask.dismissProgressDialog();
		}
	}
	@Override
	public void onReceiveRequestSiteInfoOk(List<IpcJSONSiteInfo> iipcJSONSiteInfoList, IpcJSONFenServer ipcJSONFenServer) {
	}
	@Override
	public void onReceiveRequestSiteInfoFail(WhyFail fail) {
	}

	@Override
	public void onReceiveRequestWatcherAppOk(String result, int port, int appWidgetId) {
		printLogv("onReceiveRequestWatcherAppOk");
	}

	@Override
	public void onReceiveRequestWatcherAppFail(WhyFail fail, int appWidgetId) {
		printLogv("onReceiveRequestWatcherAppFail");
		// Each listed WhyFail value maps to its own string resource, and any other value gets the
		// default message.
		switch (fail) {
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
	}

	private void runOnUiThreadToast(final String text) {
		// Posting through runOnUiThread lets this be called from any thread, since a Toast is
		// shown on the UI thread. The long toast sits at the bottom of the screen.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}
		});
	}

	@Override
	public void onIpcFinishWithoutDialog(Context context, int appWidgetId) {
		printLogv("onIpcFinishWithoutDialog");
		// Once the task has started, only this callback closes the activity; a failure leaves it
		// open showing its toast.
		finish();
	}
}
