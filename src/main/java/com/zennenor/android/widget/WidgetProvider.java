/*
 * Drives a home-screen widget that shows one still camera frame per widget instance. Static
 * SparseArrays keyed by appWidgetId hold each widget's CameraStatus, its last bitmap held weakly,
 * and its running WatcherTask, so they outlive any single provider instance. Broadcasts are routed
 * to a ReceivePhase chosen from the intent and the shared _currentState, and the loading flag
 * moves from READY to LOADING and back through isLoadingFrame and unlockLoadingFrame. WatcherTask
 * callbacks turn results into RemoteViews pushes: a loading image, a decoded frame, or a no-video
 * or network-error image. Settings are saved per widget in preferences named by a prefix plus the
 * id, and reloaded when the in-memory entry is missing.
 */
package com.zennenor.android.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zennenor.android.rasmobile.activity.dialog.SingletonDialog;
import com.zennenor.android.rasmobile.util.DisconnectedReason;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.util.PeerMemory;
import com.zennenor.android.widget.Const.WidgetCurrentState;
import com.zennenor.android.widget.phase.ReceivePhase;
import com.zennenor.android.widget.phase.ReceivePhaseBuilder;
import com.zennenor.android.widget.util.CustomSharedPreferences;
import com.s1.android.s1mobile.R;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class WidgetProvider extends AppWidgetProvider implements
		WatcherTaskListener {

	private static final String TAG = WidgetProvider.class.getSimpleName();
	/**
	 * While this is false, every printLogv and printLoge call does nothing, including the
	 * error-path messages.
	 */
	private static final boolean _enableLog = false; // ! Before release app. set it to false!

	// save data
	private static SparseArray<CameraStatus> _widgetStatus = new SparseArray<CameraStatus>();
	/**
	 * Readers must check both the reference and its get() result for null, because the bitmap can
	 * be reclaimed at any time; a cleared frame is then simply not redrawn.
	 */
	private static SparseArray<WeakReference<Bitmap>> _widgetBitmap = new SparseArray<WeakReference<Bitmap>>();
	/**
	 * Finished tasks are stored as null rather than removed, so callers test the value and not the
	 * key.
	 */
	private static SparseArray<WatcherTask> _watcherTask = new SparseArray<WatcherTask>();

	/**
	 * setCurrentState takes this lock before changing the shared loading state.
	 */
	private static Object   _stateLock = new Object();
	/**
	 * READY means no frame load is in progress; isLoadingFrame moves it to LOADING,
	 * cancelWatcherTask to CANCELLING, and unlockLoadingFrame back to READY.
	 */
	private static WidgetCurrentState _currentState = WidgetCurrentState.STATE_READY;
	/**
	 * Used to show toasts from watcher callbacks by posting them to the handler's looper.
	 */
	private static PostHandler s_post = new PostHandler();

	// design
	private final int _textViewUpSize = 40;

	static {
		// The thread's run prepares its own Looper and then blocks in Looper.loop, so it stays
		// alive for the rest of the process.
		s_post.start();
	}

	private void printLogv(String logString)
	{
		if (_enableLog)
		{
			Log.v(TAG, logString);
		}
	}

	private void printLoge(String logString)
	{
		if (_enableLog)
		{
			Log.e(TAG, logString);
		}
	}

	/**
	 * Assigns only when the state actually differs, under _stateLock.
	 */
	public static void setCurrentState(WidgetCurrentState state) {
		synchronized (_stateLock) {
			if (_currentState != state) {
				_currentState = state;
			}
		}
	}

	/**
	 * Synchronized on the instance, so two broadcasts to the same provider object never run their
	 * phases at once. super.onReceive, which dispatches to onUpdate, onDeleted and the other
	 * callbacks, runs only if the phase's init and updateSetting both succeed.
	 */
	@SuppressLint("NewApi")
	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		printLogv("onReceive");
		// For example, with six cached widget statuses the limit flag is set; after onDeleted
		// drops one to five, the next broadcast clears it.
		if (_widgetStatus.size() >= 6) {
			printLoge("Exceeded number of widget!");
			WidgetSetting.getInstance().setLimitNumber(true);
		} else {
			WidgetSetting.getInstance().setLimitNumber(false);
		}
		
		// The same intent can yield a different phase depending on whether a load is in progress,
		// because the current state is part of the choice.
		ReceivePhase receivePhase = ReceivePhaseBuilder.getInstance().get(intent, _currentState);
		if (receivePhase.init(this, context))
		{
			if (receivePhase.updateSetting())
			{
				receivePhase.updateUI();
				super.onReceive(context, intent);
			}
			else
			{
				printLoge("Update Setting error!");
			}
		}
		else
		{
			printLoge("Receive State error!");
		}
	}

	/**
	 * Each pass builds a fresh RemoteViews, so the cached frame must be set again; otherwise the
	 * layout's default image would replace it.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		printLogv("onUpdate");

		// For each widget, the cached status is persisted again, and then a fresh layout with the
		// design and any cached frame is pushed.
		for (int i = 0; i < appWidgetIds.length; i++) {
			CameraStatus cameraStatus = _widgetStatus.get(appWidgetIds[i]);
			if (cameraStatus != null) {
				putWidgetStatus(context, cameraStatus);
			}

			// The RemoteViews should not be maintained across calls to
			// appWidgetManager.updateAppWidget(..)
			// because any changes to it will remain and accumulate with
			// successive calls.
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget);
			insertWidgetDesign(context, views, appWidgetIds[i]);

			// A cleared weak reference leaves the image view as the layout defines it.
			WeakReference<Bitmap> rbitmap = _widgetBitmap.get(appWidgetIds[i]);
			if (rbitmap != null) {
				Bitmap bitmap = rbitmap.get();
				if (bitmap != null) {
					views.setImageViewBitmap(R.id.widgetImageViewFrame, bitmap);
				}
			}
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * Widgets with no cached status are ignored. For the rest, the new minimum size from the
	 * options bundle is stored and persisted, and the cached frame is pushed again. Bundle.getInt
	 * returns 0 when a key is absent.
	 */
	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		printLogv("onAppWidgetOptionsChanged");

		CameraStatus cameraStatus = _widgetStatus.get(appWidgetId);
		if (cameraStatus != null) {
			cameraStatus.frameWidth(newOptions
					.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
			cameraStatus.frameHeight(newOptions
					.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));

			putWidgetStatus(context, cameraStatus);
			WeakReference<Bitmap> rbitmap = _widgetBitmap.get(appWidgetId);
			if (rbitmap != null) {
				Bitmap bitmap = rbitmap.get();
				if (bitmap != null) {
					insertWidgetViewFrameBitmap(context, appWidgetId,
							bitmap);
				}
			}
		}

		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
				newOptions);
	}

	/**
	 * Removes both the saved preference file and the in-memory status for each deleted widget.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			removeWidgetPreference(context, appWidgetId);
			_widgetStatus.remove(appWidgetId);
		}

		super.onDeleted(context, appWidgetIds);
	}

	/**
	 * Clears any leftover loading state first, then reloads every widget's saved settings and
	 * redraws all of them.
	 */
	@Override
	public void onEnabled(Context context) {
		printLogv("onEnable");
		unlockLoadingFrame();
		updateWidgetPreference(context);
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	// For Watcher Task
	@Override
	public void onWatcherProgressWithoutDialog(Context context, int id) {
		printLogv("onWatcherProgressWithoutDialog: " + id);

		setCurrentState(WidgetCurrentState.STATE_LOADING);
		updateWidgetImageLoading(context, id);
	}

	// For Watcher Task
	@Override
	public void onWatcherFinishWithoutDialog(Context context, int id) {
		printLogv("onWatcherFinishWithoutDialog: " + id);

		_watcherTask.put(id, null);
		changePriorityWidgetImageView(context, id);
		unlockLoadingFrame();
	}

	@Override
	public void onWatcherConnected(int maxCameraCount) {
		printLogv("onWatcherConnected on Widget");
	}

	@Override
	public void onWatcherCreateImageFrame(Context context, int id,
			long peerBuffer, RSize size) {
		printLogv("onWatcherCreateImageFrame: " + id);
		if (peerBuffer != 0 && size != null) {
			updateWidgetImageFrame(context, id, peerBuffer, size);
		}
	}

	// For Watcher Task.
	@Override
	public void onWatcherNoVideo(Context context, int id, int cameraId) {
		printLogv("onWatcherNoVideo: " + id);
		updateWidgetNoCamera(context, id, cameraId);
	}

	@Override
	public void onWatcherNetworkError(final Context context, int id, int cameraId,
			final int reason, final RDisconnectInfo attachment) {
		printLogv("onNetworkError: " + id);

		if (reason != 1) {
			s_post.post(new Runnable() {
				@Override
				public void run()
				{
					Toast.makeText(context, DisconnectedReason.getString(reason, attachment), Toast.LENGTH_SHORT).show();
				}
			});
		}

		updateWidgetNetworkError(context, id, cameraId, reason, attachment);
	}

	@Override
	public void onWatcherDisconnected(int whyDisconnect, int invalidLoginCount,
			int appWidgetId, RDisconnectInfo attachment) {
		printLogv("onWatcherDisconnected whyDisconnect: " + whyDisconnect);

		if (whyDisconnect != 1) {
			unlockLoadingFrame();
		}
	}

	/**
	 * Updates both the in-memory cache and the preference file, keyed by the id stored in the
	 * status itself rather than by a separate argument.
	 */
	public void putWidgetStatus(Context context, CameraStatus cameraStatus) {
		if (cameraStatus != null) {
			_widgetStatus.put(cameraStatus.appWidgetId(), cameraStatus);
			storeWidgetPreference(context, cameraStatus,
					cameraStatus.appWidgetId());
		} else {
			printLogv("CameraStatus is null!");
		}
	}

	/**
	 * Copies every saved connection field into extras. FLAG_ACTIVITY_NEW_TASK is required when
	 * starting an activity from a non-activity context, and CLEAR_TASK starts the activity in a
	 * fresh task. The loading state is reset right after the start request returns. When no status
	 * is found, getCameraStatus has already reset it.
	 */
	public void callWatcherActivity(Context context, int appWidgetId) {
		CameraStatus cameraStatus = this.getCameraStatus(context, appWidgetId);
		if (cameraStatus != null) {
			Intent callWatcherActivity = new Intent(context,
					CallWatcherActivity.class);
			callWatcherActivity.putExtra("appWidgetId",
					appWidgetId);
			callWatcherActivity.putExtra("siteName",
					cameraStatus.siteName());
			callWatcherActivity.putExtra("ipAddress",
					cameraStatus.ipAddress());
			callWatcherActivity.putExtra("dvrnsAddress",
					cameraStatus.dvrnsAddress());
			callWatcherActivity.putExtra("port",
					cameraStatus.port());
			callWatcherActivity.putExtra("dvrnsPort",
					cameraStatus.dvrnsPort());
			callWatcherActivity.putExtra("userId",
					cameraStatus.userId());
			callWatcherActivity.putExtra("password",
					cameraStatus.password());
			callWatcherActivity.putExtra("useDvrns",
					cameraStatus.useDvrns());
			callWatcherActivity.putExtra("useUnity",
					cameraStatus.useUnity());
			callWatcherActivity.putExtra("maxCameraCount",
					cameraStatus.maxCameraCount());
			callWatcherActivity.putExtra("selectedCamera",
					cameraStatus.selectedCamera());
			callWatcherActivity.putExtra("frameWidth",
					cameraStatus.frameWidth());
			callWatcherActivity.putExtra("frameHeight",
					cameraStatus.frameHeight());

			callWatcherActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			callWatcherActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			callWatcherActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			context.startActivity(callWatcherActivity);
			unlockLoadingFrame();
		}
	}

	/**
	 * Sends the same extras as callWatcherActivity but takes appWidgetId from the status. It
	 * leaves the loading state untouched on success.
	 */
	public void callPopupActivity(Context context, int appWidgetId) {
		CameraStatus cameraStatus = this.getCameraStatus(context, appWidgetId);
		if (cameraStatus != null) {
			Intent cameraPopupActivity = new Intent(context,
					CameraSelectionActivity.class);
			cameraPopupActivity.putExtra("appWidgetId",
					cameraStatus.appWidgetId());
			cameraPopupActivity.putExtra("siteName",
					cameraStatus.siteName());
			cameraPopupActivity.putExtra("ipAddress",
					cameraStatus.ipAddress());
			cameraPopupActivity.putExtra("dvrnsAddress",
					cameraStatus.dvrnsAddress());
			cameraPopupActivity.putExtra("port",
					cameraStatus.port());
			cameraPopupActivity.putExtra("dvrnsPort",
					cameraStatus.dvrnsPort());
			cameraPopupActivity.putExtra("userId",
					cameraStatus.userId());
			cameraPopupActivity.putExtra("password",
					cameraStatus.password());
			cameraPopupActivity.putExtra("useDvrns",
					cameraStatus.useDvrns());
			cameraPopupActivity.putExtra("useUnity",
					cameraStatus.useUnity());
			cameraPopupActivity.putExtra("maxCameraCount",
					cameraStatus.maxCameraCount());
			cameraPopupActivity.putExtra("selectedCamera",
					cameraStatus.selectedCamera());
			cameraPopupActivity.putExtra("frameWidth",
					cameraStatus.frameWidth());
			cameraPopupActivity.putExtra("frameHeight",
					cameraStatus.frameHeight());

			cameraPopupActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			cameraPopupActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			cameraPopupActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			context.startActivity(cameraPopupActivity);
		}
	}

	/**
	 * The state is set to CANCELLING before the disconnect is requested. In this code it returns
	 * to READY only through unlockLoadingFrame, called from the finish, disconnect and activity
	 * paths.
	 */
	public void cancelWatcherTask(Context context, int appWidgetId) {
		if (_watcherTask.get(appWidgetId) != null) {
			setCurrentState(WidgetCurrentState.STATE_CANCELLING);
			_watcherTask.get(appWidgetId).watcherDisconnect();
		}
	}

	/**
	 * Falls back to the preference file when the cache has no entry. A widget that was never
	 * saved, or whose stored appWidgetId is -1, yields null and resets the loading state.
	 */
	public CameraStatus getCameraStatus(Context context, int appWidgetId) {
		CameraStatus cameraStatus = _widgetStatus.get(appWidgetId);

		if (cameraStatus == null) {
			this.getWidgetPreference(context, appWidgetId);
			cameraStatus = _widgetStatus.get(appWidgetId);

			if (cameraStatus == null) {
				printLoge("cameraStatus cannot be found!");
				unlockLoadingFrame();
				return null;
			}
		}

		return cameraStatus;
	}

	/**
	 * From HONEYCOMB on, AsyncTask.execute runs tasks one at a time, so the thread-pool executor
	 * lets several widgets load at once. The new task replaces any earlier entry for the same
	 * widget in _watcherTask.
	 */
	public void executeWatcherFrame(Context context,
			CameraStatus cameraStatus, boolean useProgressDialog) {
		WatcherTask currentTask = new WatcherTask(context, cameraStatus,
				useProgressDialog,
				Const.TasksOfWatcher.TASK_GET_IMAGE_FRAME);
		currentTask.setListener(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Integer[] { cameraStatus.appWidgetId() });
		} else {
			currentTask.execute(cameraStatus.appWidgetId());
		}
		_watcherTask.put(cameraStatus.appWidgetId(), currentTask);
	}

	/**
	 * Rejects missing arguments and a -1 widget id or camera number. For example, a status with
	 * selectedCamera -1 returns false and is neither cached nor saved.
	 */
	public boolean setCameraStatus(Context context, CameraStatus cameraStatus) {
		if (context == null || cameraStatus == null) {
			printLoge("CameraStatus cannot be set for the lack of information such as context or cameraStatus!");
			return false;
		} else if (cameraStatus.appWidgetId() == -1) {
			printLoge("AppWidgetId is invalid when cameraStatus is set in widget!");
			return false;
		} else if (cameraStatus.selectedCamera() == -1) {
			printLoge("The number of selectedCamera is invalid when cameraStatus is set in widget!");
			return false;
		}

		putWidgetStatus(context, cameraStatus);
		return true;
	}

	// Check whether it is loading image frame
	public synchronized boolean isLoadingFrame() {
		if (_currentState != WidgetCurrentState.STATE_READY) {
			return true;
		}else if(SingletonDialog.get().isShowing()) {
			SingletonDialog.get().hide();
		}

		setCurrentState(WidgetCurrentState.STATE_LOADING);
		return false;
	}

	/**
	 * Looks up every id bound to this provider, caches whatever each has saved, and then redraws
	 * all of them.
	 */
	public void updateWidgetPreference(Context context) {
		printLogv("updateWidgetPreference");
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		ComponentName thisAppWidget = new ComponentName(context.getPackageName(), WidgetProvider.class.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

		for (int i = 0; i < appWidgetIds.length; i++) {
			printLogv("appWidgetIds: " + appWidgetIds[i]);
			getWidgetPreference(context, appWidgetIds[i]);
		}

		initUI(context);
	}

	/**
	 * Each widget has its own preference file, named by the prefix plus the id; widget 42 uses
	 * "RASPlus_Android_Widget42".
	 */
	private void storeWidgetPreference(Context context,
			CameraStatus cameraStatus, int appWidgetId) {
		printLogv("storeWidgetPreference");
		CustomSharedPreferences widgetSettings = new CustomSharedPreferences(context, "RASPlus_Android_Widget" + Integer.toString(appWidgetId));

		if (widgetSettings != null) {
			widgetSettings.put("appWidgetId", appWidgetId);
			widgetSettings.put("siteName",
					cameraStatus.siteName());
			widgetSettings.put("ipAddress",
					cameraStatus.ipAddress());
			widgetSettings.put("dvrnsAddress",
					cameraStatus.dvrnsAddress());
			widgetSettings.put("port", cameraStatus.port());
			widgetSettings.put("dvrnsPort",
					cameraStatus.dvrnsPort());
			widgetSettings.put("userId",
					cameraStatus.userId());
			widgetSettings.put("password",
					cameraStatus.password());
			widgetSettings.put("useDvrns",
					cameraStatus.useDvrns());
			widgetSettings.put("useUnity",
					cameraStatus.useUnity());
			widgetSettings.put("maxCameraCount",
					cameraStatus.maxCameraCount());
			widgetSettings.put("selectedCamera",
					cameraStatus.selectedCamera());
			widgetSettings.put("frameWidth",
					cameraStatus.frameWidth());
			widgetSettings.put("frameHeight",
					cameraStatus.frameHeight());
		}
	}

	/**
	 * Missing keys fall back to -1 for numbers, an empty string for text, false for flags, and
	 * 10088 for dvrnsPort.
	 */
	private void getWidgetPreference(Context context, int appWidgetId) {
		printLogv("getWidgetPreference");
		CustomSharedPreferences widgetSettings = new CustomSharedPreferences(context, "RASPlus_Android_Widget" + Integer.toString(appWidgetId));

		if (widgetSettings != null) {
			CameraStatus cameraStatus = new CameraStatus(
					widgetSettings.getValue("siteName", ""),
					widgetSettings.getValue("ipAddress", ""),
					widgetSettings.getValue("dvrnsAddress",
							""),
					widgetSettings.getValue("port", -1),
					widgetSettings.getValue("dvrnsPort",
							10088), widgetSettings.getValue(
									"userId", ""),
									widgetSettings.getValue("password",
											""), widgetSettings.getValue(
													"useDvrns", false),
													widgetSettings.getValue(
															"useUnity",
															false));

			cameraStatus.appWidgetId(widgetSettings.getValue(
					"appWidgetId", -1));
			cameraStatus.maxCameraCount(widgetSettings.getValue(
					"maxCameraCount", -1));
			cameraStatus.selectedCamera(widgetSettings.getValue(
					"selectedCamera", -1));
			cameraStatus.frameWidth(widgetSettings.getValue(
					"frameWidth", -1));
			cameraStatus.frameHeight(widgetSettings.getValue(
					"frameHeight", -1));

			// A widget whose file never stored an appWidgetId reads back -1 and is not cached. For
			// example, getCameraStatus on a never-saved widget 42 still finds nothing.
			if (appWidgetId != -1) {
				if (cameraStatus.appWidgetId() != -1) {
					printLogv("Store in _widgetStatus");
					putWidgetStatus(context, cameraStatus);
				}
			} else {
				removeWidgetPreference(context, appWidgetId);
				_widgetStatus.remove(appWidgetId);
			}

			printLogv("AppWidgetId: "
					+ String.valueOf(widgetSettings.getValue(
							"appWidgetId", -1)));
			printLogv("SiteName: "
					+ widgetSettings.getValue("siteName", ""));
			printLogv("ipAddress: "
					+ widgetSettings.getValue("ipAddress", ""));
			printLogv("port: "
					+ String.valueOf(widgetSettings.getValue(
							"port", -1)));
			printLogv("dvrnsPort: "
					+ String.valueOf(widgetSettings.getValue(
							"dvrnsPort", -1)));
			printLogv("userId: "
					+ widgetSettings.getValue("userId", ""));
			// The password is masked in the log.
			printLogv("password: ****");
			printLogv("maxCameraCount: "
					+ String.valueOf(widgetSettings.getValue(
							"maxCameraCount", -1)));
			printLogv("selectedCamera: "
					+ String.valueOf(widgetSettings.getValue(
							"selectedCamera", -1)));
		}
	}

	/**
	 * Clears the preference file named with the same prefix-plus-id scheme used for storing.
	 */
	public void removeWidgetPreference(Context context, int appWidgetId) {
		CustomSharedPreferences widgetSettings = new CustomSharedPreferences(context, "RASPlus_Android_Widget" + Integer.toString(appWidgetId));
		widgetSettings.removePreference();
	}

	/**
	 * Rebuilds every widget of this provider with its title, click handlers and cached frame. It
	 * then notifies the frame view's data change for all ids at once.
	 */
	public void initUI(Context context) {
		printLogv("initUI");
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context, this.getClass()));
		for (int appWidgetId : appWidgetIds) {
			printLoge("appWidgetId: " + appWidgetId);

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget);
			insertWidgetDesign(context, views, appWidgetId);

			WeakReference<Bitmap> rbitmap = _widgetBitmap.get(appWidgetId);
			if (rbitmap != null) {
				Bitmap bitmap = rbitmap.get();
				if (bitmap != null) {
					printLogv("setImageViewBitmap in initUI");
					views.setImageViewBitmap(R.id.widgetImageViewFrame, bitmap);
				}
			}

			appWidgetManager.updateAppWidget(appWidgetId, views);
		}

		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds,
				R.id.widgetImageViewFrame);
		printLogv("updateAppWidget in initUI");
	}

	/**
	 * The status may be null here; insertWidgetViewUp then leaves the title as the layout defines
	 * it, while the click handlers are still attached.
	 */
	private void insertWidgetDesign(Context context, RemoteViews views,
			int appWidgetId) {
		CameraStatus cameraStatus = _widgetStatus.get(appWidgetId);

		// ViewUp
		this.initWidgetViewUp(cameraStatus, context, views, appWidgetId);

		// Image
		this.initWidgetImageView(context, views, appWidgetId);

		// ViewDown
		this.initWidgetViewDown(context, views, appWidgetId);
	}

	// Code about widget title textView
	private void insertWidgetViewUp(CameraStatus cameraStatus,
			RemoteViews views) {
		printLogv("insertWidgetViewUp");
		// The title is set only when the status, site name and camera number are all present. For
		// example, site "Shop" with camera 3 shows "Shop CAM3".
		if (cameraStatus == null || cameraStatus.siteName() == null
				|| cameraStatus.selectedCamera() == -1) {
			printLoge("Widget cannot find cameraStatus or siteName or selectedCamera\n");

			if (cameraStatus != null) {
				printLoge("siteName: " + cameraStatus.siteName() + " camera: "
						+ cameraStatus.selectedCamera());
			}
		} else {
			printLogv("Widget can find cameraStatus.");

			printLogv("siteName: " + cameraStatus.siteName() + "selectedCamera: " + cameraStatus.selectedCamera());

			changeTextViewTextSizeForJellyBean(views);
			views.setTextViewText(R.id.widgetViewUp, cameraStatus.siteName()
					+ " CAM" + cameraStatus.selectedCamera());
		}
	}

	/**
	 * setTextViewTextSize is available only from JELLY_BEAN. The value 40 from _textViewUpSize
	 * passes through MetricUtil.getDIPFromPixels and the result is applied in DIP units.
	 */
	@SuppressLint("NewApi")
	private void changeTextViewTextSizeForJellyBean(RemoteViews views) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			views.setTextViewTextSize(R.id.widgetViewUp,
					TypedValue.COMPLEX_UNIT_DIP,
					MetricUtil.getDIPFromPixels(_textViewUpSize));
		}
	}

	/**
	 * Caches the bitmap weakly, so later redraws can reuse it, and then pushes a RemoteViews that
	 * sets only the frame image.
	 */
	private void insertWidgetViewFrameBitmap(Context context, int appWidgetId,
			Bitmap images) {
		printLogv("insertWidgetViewFrameBitmap: " + appWidgetId);
		_widgetBitmap.put(appWidgetId, new WeakReference<Bitmap>(images));

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget);

		views.setImageViewBitmap(R.id.widgetImageViewFrame, images);
		printLogv("setImageViewBitmap: " + appWidgetId);

		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Reverses updateWidgetImageLoading by hiding the loading image and showing the middle view.
	 * It reapplies the full design in the same push.
	 */
	private void changePriorityWidgetImageView(Context context, int appWidgetId) {
		printLogv("changePriorityWidgetImageView");

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget);

		views.setViewVisibility(R.id.widgetLoadingImage, View.GONE);
		views.setViewVisibility(R.id.widgetViewMiddle, View.VISIBLE);

		insertWidgetDesign(context, views, appWidgetId);
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Appending the widget id to the action makes each widget's PendingIntent distinct; using the
	 * id as the request code and FLAG_UPDATE_CURRENT keep one live intent per widget.
	 */
	private void initWidgetViewUp(CameraStatus cameraStatus, Context context,
			RemoteViews views, int appWidgetId) {
		printLogv("updateWidgetTextViewUp");
		insertWidgetViewUp(cameraStatus, views);

		Intent intent = new Intent(context, WidgetProvider.class);
		intent.setAction(Const.ACTION_WIDGET_TITLE_CLICK + appWidgetId);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widgetViewUp, pendingIntent);
	}

	/**
	 * The same broadcast is attached to the middle view, the loading image and the frame, so a tap
	 * anywhere in the image area sends an image click whichever view is visible.
	 */
	private void initWidgetImageView(Context context, RemoteViews views,
			int appWidgetId) {
		Intent intent = new Intent(context, WidgetProvider.class);
		intent.setAction(Const.ACTION_WIDGET_IMAGE_CLICK + appWidgetId);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widgetViewMiddle, pendingIntent);
		views.setOnClickPendingIntent(R.id.widgetLoadingImage, pendingIntent);
		views.setOnClickPendingIntent(R.id.widgetImageViewFrame, pendingIntent);
	}

	/**
	 * Only the bottom image button gets the bottom-click broadcast.
	 */
	private void initWidgetViewDown(Context context, RemoteViews views,
			int appWidgetId) {
		Intent intent = new Intent(context, WidgetProvider.class);
		intent.setAction(Const.ACTION_WIDGET_BOTTOM_CLICK + appWidgetId);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widgetViewDownImageButton,
				pendingIntent);
	}

	/**
	 * Pushes only the title text. cameraStatus must be non-null because its appWidgetId is read
	 * for the update.
	 */
	public void updateWidgetViewUp(Context context, CameraStatus cameraStatus) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		insertWidgetViewUp(cameraStatus, views);
		appWidgetManager.updateAppWidget(cameraStatus.appWidgetId(), views);
	}

	/**
	 * Shows the loading image in place of the middle view until changePriorityWidgetImageView
	 * swaps them back.
	 */
	private void updateWidgetImageLoading(Context context, int appWidgetId) {
		printLogv("updateWidgetImageLoading");

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		views.setViewVisibility(R.id.widgetLoadingImage, View.VISIBLE);
		views.setViewVisibility(R.id.widgetViewMiddle, View.GONE);

		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	private boolean updateWidgetImageFrame(Context context, int appWidgetId,
			long peerBuffer, RSize size) {
		Bitmap bitmap = null;
		// The native frame is read as 2 bytes per pixel; for example, a 320 by 240 frame copies
		// 153600 bytes.
		long size_in_bytes = size.width() * size.height() * 2;
		byte[] bytes = null;

		try {
			bytes = PeerMemory.allocateByteArray(peerBuffer, size_in_bytes);
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			buffer.position(0);
			// The pool supplies a bitmap of the frame's width and height, and copyPixelsFromBuffer
			// fills it with the raw bytes.
			bitmap = WidgetBitmapPool.getInstance().get(appWidgetId,
					size.width(), size.height());

			if (bitmap != null) {
				bitmap.copyPixelsFromBuffer(buffer);
			}
		} catch (Exception e) {
		}

		// Any exception above is swallowed. A null bitmap with errorType -1 falls to the last
		// branch of updateWidgetImageFrameBitmap, so a failed frame shows the network-error image.
		updateWidgetImageFrameBitmap(context, appWidgetId, bitmap, -1);
		return bitmap != null;
	}

	private void updateWidgetNoCamera(Context context, int appWidgetId,
			int cameraId) {
		printLogv("CAMERA Number: " + cameraId + " has not transfer frames.");

		// Type 0 selects the no-video image.
		updateWidgetImageFrameBitmap(context, appWidgetId, null,
				0);
	}

	private void updateWidgetNetworkError(Context context, int appWidgetId,
			int cameraId, int reason, RDisconnectInfo attachment) {
		printLogv("CAMERA Number: " + cameraId + " cannot transfer frames.");

		// Type 1 selects the network-error image; cameraId, reason and attachment only reach the
		// log.
		updateWidgetImageFrameBitmap(context, appWidgetId, null,
				1);
	}

	// errorType 0 shows the no-video image, any other value the network error image
	private void updateWidgetImageFrameBitmap(Context context, int appWidgetId,
			Bitmap images, int errorType) {
		printLogv("updateWidgetImageFrameBitmap: " + appWidgetId);
		Bitmap newImage = null;

		// A supplied bitmap always wins; errorType matters only when images is null.
		if (images != null) {
			newImage = images;
		} else if (errorType == 0) {
			newImage = WidgetBitmapPool.getInstance().getBitmapFromResources(
					context, R.drawable.no_video);
		} else {
			newImage = WidgetBitmapPool.getInstance().getBitmapFromResources(
					context, R.drawable.network_error);
		}

		this.insertWidgetViewFrameBitmap(context, appWidgetId, newImage);
	}

	/**
	 * Resets to READY directly, without _stateLock.
	 */
	public void unlockLoadingFrame() {
		printLoge("unlockLoadingFrame()");
		if(_currentState != WidgetCurrentState.STATE_READY) {
			_currentState = WidgetCurrentState.STATE_READY;
		}
	}
	
	/**
	 * The Handler is created when this class is first loaded, so it binds to that thread's Looper,
	 * and post runs work there rather than on this thread. Loading this class requires a thread
	 * that already has a Looper.
	 */
	private static class PostHandler extends Thread {
		private static Handler s_handler;

		static {
			s_handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
				}
			};
		}

		@Override
		public void run() {
			// Looper.prepare followed by Looper.loop blocks this thread for as long as its loop
			// runs.
			super.run();
			Looper.prepare();
			Looper.loop();
		}

		/**
		 * Queues the runnable on the shared static handler.
		 */
		public void post(Runnable runnable) {
			s_handler.post(runnable);
		}
	}
}
