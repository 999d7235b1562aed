/*
 * Maps a received intent to the ReceivePhase that handles it. get compares the intent's action
 * against the Android widget actions and this app's Const actions in turn. It builds the matching
 * phase from intent data, and falls back to NoReceiveEventPhase when nothing matches. Click
 * actions carry the sender's widget id as a numeric suffix. Image clicks also use the current
 * widget state and a remembered widget number to choose between reloading, cancelling and
 * ignoring.
 */
package com.zennenor.android.widget.phase;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.util.Log;

import com.zennenor.android.widget.CameraStatus;
import com.zennenor.android.widget.Const;

public class ReceivePhaseBuilder {
	private static final String TAG = "ReceivePhaseBuilder";
	private static final boolean _enableLog = true;

	private static void printLogv(String logString) {
		if (_enableLog)
			Log.v(TAG, logString);
	}
	private void printLoge(String logString) {
		if (_enableLog)
			Log.e(TAG, logString);
	}
	
	
	private static ReceivePhaseBuilder s_instance = null;
	/**
	 * Widget id of the last image click that started a frame load; -1 until the first such click.
	 */
	private static int _loadingWidgetNumber = -1;
	
	private ReceivePhaseBuilder() {
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static ReceivePhaseBuilder getInstance() {
		if(s_instance == null) {
			s_instance = new ReceivePhaseBuilder();
		}
		
		return s_instance;
	}

	/**
	 * Builds a camera status from intent extras; a missing int extra becomes -1, a missing boolean
	 * false, and a missing string null.
	 */
	private CameraStatus makeCameraStatus(Intent intent) {
		return new CameraStatus(
				intent.getIntExtra("appWidgetId", -1),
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
				intent.getIntExtra("frameHeight", -1)
				);
	}
	
	/**
	 * Returns a new phase on each call and never null; the caller passes the widget's current
	 * state so that image clicks can be routed.
	 */
	public ReceivePhase get(Intent intent, Const.WidgetCurrentState currentState) {

		ReceivePhase 	bulider = null;
		String 			inputString = intent.getAction();

		if(AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(inputString)) {

			printLogv("Action AppWidget Enabled");
	        bulider = new EnabledPhase();
		}
		/*
		 * ACTION_APPWIDGET_DISABLED 
		 * This intent is received by the AppWidgetProvider when the last AppWidget for that provider has been deleted.
		 * So if running widgets is over 1, this action never called.
		 */
		else if(AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(inputString)) {

			printLogv("Action AppWidget Disabled");
	        bulider = new DisabledPhase();
		}
		else if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(inputString)) {

			printLogv("Action AppWidget Updated");
	        bulider = new UpdatedPhase();
		}
		else if(Const.ACTION_WIDGET_START.equals(inputString)) {

			printLogv("Action AppWidget Started");
	        bulider = new StartedPhase(makeCameraStatus(intent));
		}
		else if(Const.ACTION_WIDGET_CAMERA_NUMBER.equals(inputString)) {

			printLogv("Action AppWidget Call with Camera Number");
			bulider = new CallCameraNumberPhase(makeCameraStatus(intent));
		}
		else if(AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(inputString)) {

			printLogv("Action AppWidget Deleted");
	        bulider = new DeletedPhase(intent.getIntExtra("appWidgetId", -1));
		}
		else if(Const.ACTION_WIDGET_LOADED_FRAME.equals(inputString)) {

			printLogv("Action AppWidget Loaded Frame");
			bulider = new LoadedFramePhase();
		}
		else if(Const.ACTION_WIDGET_ORIENTATION_CHANGED.equals(inputString)) {

			printLogv("Action AppWidget Orientation Changed");
			bulider = new OrientationChangedPhase();
		}
		else if(inputString.startsWith(Const.ACTION_WIDGET_IMAGE_CLICK)) {
			// Parses the id after the prefix, so the prefix followed by "7" gives 7; a suffix that
			// is not an integer makes Integer.parseInt throw NumberFormatException.
			int senderId = Integer.parseInt(inputString.substring(Const.ACTION_WIDGET_IMAGE_CLICK.length()));
			printLogv("Action AppWidget Clicked Widget Image: " + senderId);
			// While loading, a click from the widget being loaded (say 7, after 7 was recorded)
			// cancels it, and a click from any other widget (say 3) is ignored.
			if(currentState == Const.WidgetCurrentState.STATE_LOADING){
				if(_loadingWidgetNumber == senderId) {
					printLoge("Cancel!");
					bulider = new CancelLoadingPhase(senderId);
				}
				else
					bulider = new NoReceiveEventPhase();
			} else {
				// Outside loading, records the clicking widget so that a later click from it
				// during the load is treated as a cancel.
				_loadingWidgetNumber = senderId;
				bulider = new ClickFramePhase(senderId);
			}
		}
		else if(inputString.startsWith(Const.ACTION_WIDGET_TITLE_CLICK)) {
			int senderId = Integer.parseInt(inputString.substring(Const.ACTION_WIDGET_TITLE_CLICK.length()));
			printLogv("Action AppWidget Clicked Widget Title: " + senderId);
			bulider = new ClickTitlePhase(senderId);
		}
		else if(inputString.startsWith(Const.ACTION_WIDGET_BOTTOM_CLICK)) {
			int senderId = Integer.parseInt(inputString.substring(Const.ACTION_WIDGET_BOTTOM_CLICK.length()));
			printLogv("Action AppWidget Clicked Widget Buttom: " + senderId);
			bulider = new ClickButtomPhase(senderId);
		}
		else {
			printLogv("None of events");
	        bulider = new NoReceiveEventPhase();
		}
		
		return bulider;
	}

}
