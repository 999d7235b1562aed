/*
 * Runs the live-view screen for one site: it reads the site key and start camera and layout from
 * the launch intent, builds the video grid, control bar and data-usage views in code, then
 * connects through the shared RWatcherWrapper singleton. Wrapper callbacks such as onConnected and
 * onStatusLoaded only pack their values into a Bundle and post a message id, so view updates
 * happen later in onPostMessage, except frames, which are drawn straight away. Control-bar and
 * screen events arrive through onControl, and enableControl recomputes which buttons are usable
 * after every layout, page, status or zoom change. Each POST_WATCH id must be registered in
 * initializePostMap before it is posted and unregistered in finalizePostMap.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zennenor.android.rasmobile.FunctionalDescription;
import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.delegate.BackwardActivityDestination;
import com.zennenor.android.rasmobile.activity.delegate.ConnectType;
import com.zennenor.android.rasmobile.activity.delegate.HiddenMenu;
import com.zennenor.android.rasmobile.activity.delegate.UiControlDelegate;
import com.zennenor.android.rasmobile.activity.dialog.CameraSelectionDialog;
import com.zennenor.android.rasmobile.activity.dialog.PtzPresetSelectionDialog;
import com.zennenor.android.rasmobile.activity.dialog.SingletonDialog;
import com.zennenor.android.rasmobile.activity.screen.CameraGrid;
import com.zennenor.android.rasmobile.activity.screen.CameraGridUtil;
import com.zennenor.android.rasmobile.activity.screen.VideoScreenView;
import com.zennenor.android.rasmobile.activity.view.DataUsageView;
import com.zennenor.android.rasmobile.activity.view.TitleVideoView;
import com.zennenor.android.rasmobile.activity.watch.WatchAlarmOutView;
import com.zennenor.android.rasmobile.activity.watch.WatchControlView;
import com.zennenor.android.rasmobile.activity.watch.WatchScreenView;
import com.zennenor.android.rasmobile.data.FrameImage;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.redx.RWatcherWrapper;
import com.zennenor.android.rasmobile.util.LocaleManager;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.RPtzPreset;
import com.zennenor.android.redx.RStatus;
import com.zennenor.android.redx.core.RCore;
import com.s1.android.s1mobile.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

/**
 * FUNCTION DESCRIPTION
 *
 * * process for Watch viewer
 *
 * [PARAMETER]
 * Bundle{string<'SITE_INFO_SITEKEY'>}
 *
 * [RETURN]
 * void
 */
public class WatchActivity extends NetworkBaseActivity
	implements UiControlDelegate, RWatcherWrapper.RWatcherWrapperListener {

	private static final String		TAG = WatchActivity.class.getSimpleName();
	private static final boolean	DEBUG_LOG = false;
	private static final boolean	DEBUG_UI = false;
	private static final boolean	PTZ_LOG = false;

	/**
	 * Base for this activity's post ids; the six ids below add distinct offsets to it, so each
	 * switch case in onPostMessage matches exactly one id.
	 */
	private static final int	POST_WATCH_BASE = 80160000;

	public static final int	POST_WATCH_CONNECTED = POST_WATCH_BASE + 1;
	public static final int	POST_WATCH_DISCONNECTED = POST_WATCH_BASE + 2;
	public static final int	POST_WATCH_STATUS_LOADED = POST_WATCH_BASE + 10;
	public static final int	POST_WATCH_RECEIVE_PTZ_PRESET = POST_WATCH_BASE + 40;
	public static final int	POST_WATCH_AUDIO_CONNECTED = POST_WATCH_BASE + 50;
	public static final int	POST_WATCH_AUDIO_DISCONNECTED = POST_WATCH_BASE + 60;

	/**
	 * Compile-time switch combined with _isCapturable; while true, only the grid state decides
	 * whether Capture appears in the options and long-click menus.
	 */
	private static final boolean	ALLOW_CAPTURE = true;

	/**
	 * Item ids shared by the action-bar menu and the landscape long-click dialog, which both route
	 * to the private onOptionsItemSelected(int).
	 */
	public static final int	OPTION_MENU_ITEM_ID_GOTO_SEARCH = 1000;
	public static final int	OPTION_MENU_ITEM_ID_CAPTURE = 1010;

	//
	// ValueData to Message
	//
	public static final String	BUNDLE_PARAM_CAMERA_COUNT = "CAMERA_COUNT";
	/**
	 * Keys written by onConnected and read back by the POST_WATCH_CONNECTED case; both sides must
	 * use the same constant.
	 */
	public static final String	BUNDLE_PARAM_SUPPORT_AUDIO = "SUPPORT_AUDIO";
	public static final String	BUNDLE_PARAM_SUPPORT_ALARM_OUT = "SUPPORT_ALARM_OUT";
	public static final String	BUNDLE_PARAM_SUPPORT_BEEP = "SUPPORT_ALARM_BEEP";

	// Activity destination
	private BackwardActivityDestination	_backwardActivityDestination = BackwardActivityDestination.SITE_LIST_ACTIVITY;

	// UI component
	private TitleVideoView		_title = null;
	/**
	 * Shows the wrapper's network usage; updates start when the connection is made and stop when
	 * it is lost.
	 */
	private DataUsageView		_dataUsage = null;
	private WatchScreenView		_screen = null;
	private WatchControlView	_control = null;
	private View				_bottomPadding = null;

	/**
	 * Created in bootstrap; tapping the data-usage view unlocks it, and its runnable flips the
	 * camera-screen debug flag.
	 */
	private HiddenMenu	_hiddenMenu = null;

	// server data
	private int	_cameraCount = 0;
	private boolean	_isAudioSupported = false;
	private boolean	_isAlarmOutSupported = false;
	private boolean	_isBeepSupported = false;
	private boolean	_isCapturable = false;

	// siteinfo
	private SiteInfo	_info = null;

	// vars
	private int		_initialCamera = 0;		// Initial value from activity bundle
	private int		_initialLayout = 0;		// Initial value from activity bundle
	/**
	 * Camera that PTZ buttons act on; enableControl sets it to the current camera when PTZ is
	 * allowed and to -1 otherwise.
	 */
	private int		_ptzCamera = -1;
	/**
	 * Local audio flag toggled by the sound button; every layout change and the overlay zoom reset
	 * it to false and turn wrapper audio off.
	 */
	private boolean	_audioOn = false;
	private boolean	_ptzOn = false;
	/**
	 * Grid type to return to on Back after the overlay button zoomed one camera to 1x1; 0 means
	 * none, and any layout button clears it.
	 */
	private int		_backToLayout = 0;


	/**
	 * Only connect type 1 is handled; any other type returns false without touching the wrapper.
	 */
	@Override
	public boolean connectAsynchronously(SiteInfo info, int connectType) {
		boolean result = false;

		switch (connectType) {
		case 1:
			// basic setting
			RWatcherWrapper.getInstance().setListener(this);

			// connect
			int	channel_value = RWatcherWrapper.getInstance().connect(info, LocaleManager.getCurrentCodepageDescription());
			// A negative return means the connect attempt failed, so the wrapper is disconnected
			// at once and a reason is recorded for the base class.
			if (channel_value < 0) {
				// fail to connect
				RWatcherWrapper.getInstance().disconnect();

				// Without DVRNS the negative value is replaced by 0 before it is passed on as the
				// disconnect reason.
				if (info.useDvrns() == false) {
					channel_value = 0;
				}

				setDisconnReason(connectType, channel_value, null);
			}
			else {
				// succeed to connect
				result = true;
			}
			break;
		}

		return	result;
	}

	/**
	 * Clears the camera list before disconnecting, and only if the wrapper is connected or still
	 * connecting; type 1 returns true either way.
	 */
	@Override
	public boolean disconnectAsynchronously(int connectType) {
		boolean result = false;

		switch (connectType) {
		case 1:
			if (RWatcherWrapper.getInstance().isConnected() || RWatcherWrapper.getInstance().isConnecting()) {
				setCameraListNull();
				RWatcherWrapper.getInstance().disconnect();
			}
			result = true;
			break;
		}

		return	result;
	}

	/**
	 * Waits 500 ms on the calling thread before hiding the progress dialog; an interrupt only
	 * prints the trace and the dialog is still hidden.
	 */
	@Override
	public void onSucceedAfterConnect(int connectType) {
		switch (connectType) {
		case 1:
			try {
				Thread.sleep(500);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			hideProgressDialog();
		}
	}

	@Override
	public void onFailedAfterConnect(int connectType, int whyDisconnected) {
		switch (connectType) {
		case 1:
			hideProgressDialog();
		}
	}

	/**
	 * Every id posted by the wrapper callbacks at the end of the class must appear here, and again
	 * in finalizePostMap.
	 */
	@Override
	public void initializePostMap() {
		registerPostMessageId(POST_WATCH_CONNECTED);
		registerPostMessageId(POST_WATCH_DISCONNECTED);
		registerPostMessageId(POST_WATCH_STATUS_LOADED);
		registerPostMessageId(POST_WATCH_RECEIVE_PTZ_PRESET);
		registerPostMessageId(POST_WATCH_AUDIO_CONNECTED);
		registerPostMessageId(POST_WATCH_AUDIO_DISCONNECTED);
	}

	@Override
	protected void finalizePostMap() {
		unregisterPostMessageId(POST_WATCH_CONNECTED);
		unregisterPostMessageId(POST_WATCH_DISCONNECTED);
		unregisterPostMessageId(POST_WATCH_STATUS_LOADED);
		unregisterPostMessageId(POST_WATCH_RECEIVE_PTZ_PRESET);
		unregisterPostMessageId(POST_WATCH_AUDIO_CONNECTED);
		unregisterPostMessageId(POST_WATCH_AUDIO_DISCONNECTED);
	}

	/**
	 * Handles the ids posted by the listener callbacks; the session is fetched once and also
	 * captured by the preset dialog callback.
	 */
	@Override
	public void onPostMessage(int postId, Bundle bundle) {
		RWatcherWrapper.Session	session = RWatcherWrapper.getInstance().session();

		switch (postId) {
		case POST_WATCH_CONNECTED:
			connected(ConnectType.CONNECT_TYPE_WATCH);

			// A null bundle still marks the connection and starts usage updates, but leaves the
			// camera count at 0 and the grid uninitialized.
			if (bundle != null) {
				_cameraCount = bundle.getInt(BUNDLE_PARAM_CAMERA_COUNT);
				_isAudioSupported = bundle.getBoolean(BUNDLE_PARAM_SUPPORT_AUDIO);
				_isAlarmOutSupported = bundle.getBoolean(BUNDLE_PARAM_SUPPORT_ALARM_OUT);
				_isBeepSupported = bundle.getBoolean(BUNDLE_PARAM_SUPPORT_BEEP);

				// Clamps an out-of-range start camera, for example 5 with 4 cameras becomes 0.
				_initialCamera = (_initialCamera < _cameraCount) ? _initialCamera : 0;

				int selectedGridType;
				// With a valid requested layout the grid opens with argument 1 at the start
				// camera; otherwise the screen picks its own layout from the camera count.
				if (CameraGrid.isValidGridType(_initialLayout)) {
					selectedGridType = _screen.initialize(_cameraCount, false, 1, _initialCamera);
				}
				else {
					selectedGridType = _screen.initialize(_cameraCount);
				}
				// Capture is offered only when the chosen grid type is 1, and the menu is rebuilt
				// so the Capture item appears or disappears.
				_isCapturable = selectedGridType == 1 ? true : false;

				callInvalidateOptionsMenu();
			}

			_dataUsage.startUpdate();
			break;
		// Stops usage polling first, then passes the reason and optional attachment posted by
		// onDisconnected to the base class, then posts a toast.
		case POST_WATCH_DISCONNECTED:
			_dataUsage.stopUpdate();
			int	reason = 0;
			RDisconnectInfo attachment = null;

			if (bundle != null) {
				reason = bundle.getInt("DISCONNECTED_REASON");
				attachment = bundle.getParcelable("DISCONNECTED_INFO_ATTACHMENT");
			}
			disconnected(ConnectType.CONNECT_TYPE_WATCH, reason, attachment);

			getHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(WatchActivity.this, getString(R.string.RS_WATCH_CONNECTION_CLOSED), Toast.LENGTH_SHORT).show();
				}});
			break;
		case POST_WATCH_STATUS_LOADED:
			// In low-network mode the wrapper is told which cameras the grid shows before titles,
			// PTZ flags and status are applied for cameras 0 to _cameraCount - 1.
			if (Settings.get().getUseLowNetwork()) setCameraList();
			for (int n = 0; n < _cameraCount; ++n) {
				String ctitle = session.getCameraTitle(n);
				boolean hasPtz = session.getPtzFunc(n) != 0;
				int cstatus = session.getCameraStatus(n);

				_screen.setCameraTitle(n, ctitle);
				_screen.setCameraPtz(n, hasPtz);
				_screen.setCameraStatus(n, cstatus);
				_screen.updateCameraOverlay(n);
			}
			// 컨트롤 상태 초기화
			enableControl();
			break;
		// Presets are read from the session rather than from the callback arguments; the picked
		// list position is mapped through getPtzPresetIndex before moving the current camera.
		case POST_WATCH_RECEIVE_PTZ_PRESET:
			final String[] presets = session.getPtzPreset();
			PtzPresetSelectionDialog.showDialog(this, presets, new PtzPresetSelectionDialog.OnPtzPresetSelectionDialogListener(){
				@Override
				public void onPtzPresetSelected(int index){
					RWatcherWrapper.getInstance().movePTZPreset(_screen.getCurrentCamera(), session.getPtzPresetIndex(index));
				}
			});
			break;
		// Audio is only reflected on screen if the user still wants it on when the audio link
		// comes up.
		case POST_WATCH_AUDIO_CONNECTED:
			if (_audioOn) {
				_screen.setAudioEnable(_audioOn);
			}
			break;
		// When audio drops while on, a simulated sound click turns the control off; the screen's
		// audio state is cleared in every case.
		case POST_WATCH_AUDIO_DISCONNECTED:
			if (_audioOn) {
				_control.clickWithoutUi(R.id.CONTROL_MAIN_BUTTON_SOUND);
			}
			_screen.setAudioEnable(false);
			break;
		}
	}


	// --- Event handler

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without extras or a known site key _info stays null, and then no views are built and no
		// connection is started.
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			Bundle	bundle = getIntent().getExtras();
			if (bundle != null) {
				String siteKey = bundle.getString("SITE_INFO_SITEKEY");

				_initialCamera = bundle.getInt("INITIAL_CAMERA", 0);
				_initialLayout = bundle.getInt("INITIAL_LAYOUT", 0);

				// Looks the site up in the repository by the key passed in the bundle.
				_info = SiteInfoRepository.get().find(siteKey);

				_backwardActivityDestination = BackwardActivityDestination.fromInt(bundle.getInt("BACKWARD_ACTIVITY_DESTINATION"));
			}
		}
		// bootstrap must run before the title text is set and before connecting, because the
		// connect callbacks use _screen, _control and _dataUsage.
		if (_info != null) {
			bootstrap();
			_title.setText(_info.siteName());

			connect(this, ConnectType.CONNECT_TYPE_WATCH, _info);
			// Lets the base class ask the core for the NAT type of the site's address and for the
			// local NAT type.
			setNatTypeDiscoveryDelegate(new NatTypeDiscoveryDelegate() {
				@Override
				public int getTheirNatType() {
					return RCore.getInstance().getLocalNatType(_info.address());
				}

				@Override
				public int getMyNatType() {
					return RCore.getInstance().getNatType();
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		// Teardown order: stop the background timer, turn audio off, disconnect if a session
		// exists, stop zoom, then detach this activity as the wrapper listener before
		// super.onDestroy.
		RWatcherWrapper.getInstance().cancelBackgroundTimer();

		if (_audioOn) {
			RWatcherWrapper.getInstance().setAudioEnabled(false);
		}

		if (RWatcherWrapper.getInstance().isConnected() || RWatcherWrapper.getInstance().isConnecting()) {
			disconnect(ConnectType.CONNECT_TYPE_WATCH);
		}

        if (_screen != null) {
            _screen.stopScaling();
        }

		RWatcherWrapper.getInstance().setListener(null);

		super.onDestroy();
	}

	/**
	 * Resuming cancels the background timer that onPause starts.
	 */
	@Override
	public void onResume() {
		super.onResume();
		RWatcherWrapper.getInstance().cancelBackgroundTimer();
	}

	/**
	 * The timer is started only when the activity is paused without finishing; onDestroy cancels
	 * it on the finishing path.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (!this.isFinishing()) {
			RWatcherWrapper.getInstance().startBackgroundTimer();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is consumed in priority order: undo image zoom, step back in the control bar,
		// restore the grid saved by the overlay zoom, and only then disconnect and leave.
		if (_screen != null && _screen.isScreenImageScaled()) {
			_screen.stopScaling();
		}
		else if (_control != null && _control.isStepBackable()) {
			_control.stepBack();
		}
		else if (_backToLayout > 0) {
			// Example: tapping a camera overlay in a 3x3 grid saves 3 and shows it at 1x1; Back
			// then clicks the 3x3 button, whose case in onControl resets _backToLayout to 0.
			switch (_backToLayout) {
			case 1:
				_control.clickWithoutUi(R.id.CONTROL_LAYOUT_BUTTON_1X1);
				break;
			case 2:
				_control.clickWithoutUi(R.id.CONTROL_LAYOUT_BUTTON_2X2);
				break;
			case 3:
				_control.clickWithoutUi(R.id.CONTROL_LAYOUT_BUTTON_3X3);
				break;
			case 4:
				_control.clickWithoutUi(R.id.CONTROL_LAYOUT_BUTTON_4X4);
				break;
			}
		}
		else {
			disconnect(ConnectType.CONNECT_TYPE_WATCH);

			// When launched with the launcher as its back destination, Back opens the home screen
			// in a new task and finishes instead of returning to the previous activity.
			if (_backwardActivityDestination == BackwardActivityDestination.ANDROID_LAUNCHER) {
				// Launch to Launcher
				Intent	intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
			else {
				// Navigate backward
				super.onBackPressed();
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Portrait shows the custom title, data usage and bottom padding and drops the long-click
		// menu; landscape hides them and adds the long-click menu, mirroring the end of bootstrap,
		// so both places must change together.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			showCustomTitle(true);

			_screen.setOnLongClickListener(null);
			_dataUsage.setVisibility(View.VISIBLE);
			_bottomPadding.setVisibility(View.VISIBLE);
			_control.configurationChanged(newConfig.orientation);
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			showCustomTitle(false);

			_screen.setOnLongClickListener(_landscapeOnLongClickListener);
			_dataUsage.setVisibility(View.GONE);
			_bottomPadding.setVisibility(View.GONE);
			_control.configurationChanged(newConfig.orientation);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt from scratch on every prepare, so callInvalidateOptionsMenu is
		// enough to reflect a new _isCapturable value.
		menu.clear();
		menu.add(0, OPTION_MENU_ITEM_ID_GOTO_SEARCH, 0, OemManager.Strings.search()).setIcon(R.drawable.common_menu_search);

		if (ALLOW_CAPTURE && _isCapturable) {
			menu.add(0, OPTION_MENU_ITEM_ID_CAPTURE, 0, getString(R.string.RS_CAPTURE)).setIcon(R.drawable.common_menu_capture);
		}

		return	super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids the private overload does not handle fall through to the framework.
		boolean	_continue = onOptionsItemSelected(item.getItemId());
		if (!_continue) {
			return	super.onOptionsItemSelected(item);
		}
		return	true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	// --- testcode
	//================
	protected void testcode() {
		// set content view
		bootstrap();
		// Builds the UI with 16 cameras and fixed button states, without connecting.
		_control.enableToolbarMain(true);
		_control.enableButtonLayout(true);
		_control.enableButtonCamera(true);
		_control.enableButtonSound(false);
		_control.enableButtonPTZ(false, false);
		_control.enableButtonAlarmOut(false);

		_screen.initialize(16);
	}

	/**
	 * Builds only the control bar in a bare layout, with every button enabled.
	 */
	protected void testcode1() {

		RelativeLayout	layout = new RelativeLayout(this);
		setContentView(layout);

		RelativeLayout.LayoutParams	layoutParams;

		// UI components
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		_control = new WatchControlView(this, this, layout);
		layout.addView(_control, layoutParams);

		_control.enableToolbarMain(true);
		_control.enableButtonLayout(true);
		_control.enableButtonCamera(true);
		_control.enableButtonSound(true);
		_control.enableButtonPTZ(true, true);
		_control.enableButtonAlarmOut(true);

	}


	// --- Helper

	@SuppressLint("NewApi")
	protected void bootstrap() {

		// Views are built in code on one RelativeLayout root; children added later are drawn above
		// earlier ones, so the control bar sits over the video area.
		RelativeLayout	layout = new RelativeLayout(this);

		// 배경
		if (OemManager.Themes.isBlank()) {
			layout.setBackgroundColor(Color.TRANSPARENT);
			layout.setBackgroundResource(R.drawable.live_p_back);
		}
		else {
			layout.setBackgroundColor(0xFF000000);
		}

		// --- 0. set content view

		setContentView(layout);

		Resources					resources = getResources();
		DisplayMetrics				metrics = resources.getDisplayMetrics();

		// --- 1. Screen bottom padding control

		RelativeLayout.LayoutParams	bottomPaddingLayoutParams;

		// Id 99 is the anchor for the video area's ABOVE rule; its height reserves room for the
		// control bar, for example a fixed height of 100 at density 2.0 gives 200 pixels.
		_bottomPadding = new View(this);
		_bottomPadding.setId(99);
		_bottomPadding.setBackgroundColor(Color.TRANSPARENT);
		bottomPaddingLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int)(WatchControlView.getFixedHeight() * metrics.density));
		bottomPaddingLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(_bottomPadding, bottomPaddingLayoutParams);

		// --- 2. Screen

		RelativeLayout.LayoutParams	layoutParams;

		// UI components
		RelativeLayout	vscreenLayout = new RelativeLayout(this);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The video container fills the space from the top down to the bottom padding view.
		layoutParams.addRule(RelativeLayout.ABOVE, 99);
		layout.addView(vscreenLayout, layoutParams);

		RelativeLayout.LayoutParams	vscreenLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		vscreenLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		_screen = new WatchScreenView(this, this);

		vscreenLayout.addView(_screen, vscreenLayoutParams);

		// Overlay container the same size as the video area; it is handed to the control bar as a
		// host view.
		RelativeLayout	vscreenAux = new RelativeLayout(this);
		RelativeLayout.LayoutParams	vscreenAuxParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		vscreenAuxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		vscreenLayout.addView(vscreenAux, vscreenAuxParams);

		// --- 3. Control

		// UI components
		RelativeLayout.LayoutParams	controlLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		controlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		_control = new WatchControlView(this, this, vscreenAux);

		layout.addView(_control, controlLayoutParams);

		// The hidden-menu action toggles the global camera-screen debug flag each time it runs.
		_hiddenMenu = new HiddenMenu(new Runnable() {
			@Override
			public void run() {
				FunctionalDescription.ENABLE_CAMERA_SCREEN_DEBUG_VIEW =
					!FunctionalDescription.ENABLE_CAMERA_SCREEN_DEBUG_VIEW;
			}});

		_dataUsage = new DataUsageView(this);
		_dataUsage.setDataUsageUpdateDelegate(new DataUsageView.DataUsageUpdateDelegate() {
			@Override
			public long getDataUsage() {
				return	RWatcherWrapper.getInstance().getNetworkUsage();
			}});
		// Taps only unlock the hidden menu; once it is unlocked, further taps do nothing here.
		_dataUsage.setClickable(true);
		_dataUsage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (_hiddenMenu.isUnlocked() == false) {
					_hiddenMenu.unlock();
				}
			}
		});
		// Full display width and a 20 dp strip pinned to the top right.
		RelativeLayout.LayoutParams	dataUsageParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDisplayWidthPixel(),
				MetricUtil.getPixelsFromDIP(20));
		dataUsageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		dataUsageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(_dataUsage, dataUsageParams);

		// Applies the current orientation once at build time, because onConfigurationChanged only
		// runs on later changes.
		if (MetricUtil.isScreenPortrait() == false) {
			showCustomTitle(false);
			_dataUsage.setVisibility(View.GONE);
			_bottomPadding.setVisibility(View.GONE);
			_screen.setOnLongClickListener(_landscapeOnLongClickListener);
			_control.configurationChanged(Configuration.ORIENTATION_LANDSCAPE);
		}
		else {
			_dataUsage.setVisibility(View.VISIBLE);
			_bottomPadding.setVisibility(View.VISIBLE);
			_screen.setOnLongClickListener(null);
			_control.configurationChanged(Configuration.ORIENTATION_PORTRAIT);
		}

	}

	/**
	 * Recomputes every control-bar state from the grid, the session and the server options; it is
	 * called after status loads, page and layout changes and camera selection.
	 */
	private void enableControl() {

		boolean	disableAll = _screen.isScreenImageScaled();		// 이미지가 scaling 되어있다면 모든 컨트롤을 disable 한다.

		// A page that holds one camera counts as single-camera view; audio, PTZ and capture all
		// depend on it.
		boolean isSinglePage =
			(_screen.getCurrentPageCameraCapacity() == 1);

		// get current camera
		int	camera = _screen.getCurrentCamera();

		//
		boolean layoutEnabled = _cameraCount > 1;
		// Example: 16 cameras in a 2x2 grid give layout on, camera selection on because 4 is below
		// 16, audio and PTZ off and capture off.
		boolean cameraEnabled =
			_cameraCount > 1 && _screen.getCurrentPageCameraCapacity() < _cameraCount;
		boolean audioEnabled =
			isSinglePage &&
			_isAudioSupported && RWatcherWrapper.getInstance().session().getHostAudioStatus(camera);
		_isCapturable = isSinglePage;

		// With one camera or none, the layout button is disabled for good; no call here enables it
		// again.
		if(layoutEnabled == false)
			_control.disableButtonLayoutPermanantly();

		//
		// 조건에 의한 강제링크(ifdbg)
		//

		if (!DEBUG_UI) {
			// While the image is zoomed every flag is forced false and the main toolbar is
			// disabled; DEBUG_UI skips this override.
			if (disableAll) {
				isSinglePage = !disableAll;
				layoutEnabled = !disableAll;
				cameraEnabled = !disableAll;
				audioEnabled = !disableAll;

				_control.enableToolbarMain(false);
			}
			else {
				_control.enableToolbarMain(true);
			}
		}

		//
		// 최종적으로 컨트롤러에 반영
		//

		_control.enableButtonLayout(layoutEnabled);
		_control.enableButtonCamera(cameraEnabled);
		_control.enableButtonSound(audioEnabled);

		//
		// 세부사항
		//

		// Layout
		// : 서브 컨트롤 Number-enabling 처리
		if (layoutEnabled) {
			// A layout button enabled above is switched on again only when the control bar's
			// layout state check returns true, and then its sub-buttons are enabled according to
			// the camera count.
			if (_control.howButtonLayoutIs()) {
				_control.enableToolbarLayoutButtonsByCameraCount(_cameraCount);
				_control.enableButtonLayout(true);
			}
			else {
				_control.enableButtonLayout(false);
			}
		}

		// PTZ
		// : 서브 컨트롤 Direction-enable 처리
		boolean ptzEnabled =
			!disableAll && isSinglePage && (RWatcherWrapper.getInstance().session().getPtzFunc(camera) != 0);
		// Example: ptzFunc 0x21 enables the main PTZ button with its second flag true, plus
		// direction and preset; 0x6 enables zoom and focus with the second flag false.
		if (ptzEnabled) {
			_ptzCamera = camera;
			int ptzFunc = RWatcherWrapper.getInstance().session().getPtzFunc(_ptzCamera);

			// ptzFunc bits: 0x1 direction, 0x2 zoom, 0x4 focus, 0x8 iris, 0x20 preset, 0x100 auto focus
			_control.enableButtonPTZ(true, (ptzFunc & 0x1) != 0 || (ptzFunc & 0x20) != 0);
			_control.enableButtonPTZSubControlDirection((ptzFunc & 0x1) != 0);
			_control.enableButtonPTZSubControlPreset((ptzFunc & 0x20) != 0);
			_control.enableButtonPTZSubControlFocus((ptzFunc & 0x4) != 0);
			_control.enableButtonPTZSubControlIris((ptzFunc & 0x8) != 0);
			_control.enableButtonPTZSubControlZoom((ptzFunc & 0x2) != 0);
			_control.enableButtonPTZSubControlAutoFocus((ptzFunc & 0x100) != 0);
		}
		else {
			_ptzCamera = -1;

			_control.enableButtonPTZ(false, false);
			_control.enableButtonPTZSubControlDirection(false);
			_control.enableButtonPTZSubControlPreset(false);
			_control.enableButtonPTZSubControlFocus(false);
			_control.enableButtonPTZSubControlIris(false);
			_control.enableButtonPTZSubControlZoom(false);
			_control.enableButtonPTZSubControlAutoFocus(false);
		}

		// AlarmOut
		_control.enableButtonAlarmOut(!disableAll && _isAlarmOutSupported);

		// Runtime actionbar adjust
		callInvalidateOptionsMenu();
	}

	/**
	 * Sends the grid's per-camera flags to the wrapper, sized to the current camera count.
	 */
	private void setCameraList() {
		boolean[] list = _screen.getCameraList();
		RWatcherWrapper.getInstance().setCameraList(list, _cameraCount);
	}

	/**
	 * Sends an all-false list of the same size, used just before disconnecting.
	 */
	private void setCameraListNull() {
		boolean[] list = new boolean[_cameraCount];
		java.util.Arrays.fill(list, false);
		RWatcherWrapper.getInstance().setCameraList(list, _cameraCount);
	}

	/**
	 * Central handler for control-bar buttons, sub-buttons and screen notifications; PTZ cases
	 * forward the bundle whose REPEAT flag separates a held button from its release.
	 */
	@Override
	public void onControl(int idFrom, Bundle bundle) {
		switch (idFrom) {
		// switch for control -----

		// 디스플레이색상조절
		case	R.id.CONTROL_MAIN_BUTTON_COLOR:
			// The color button, like each layout button, drops the saved Back layout.
			_backToLayout = 0;
			break;

		// 카메라 선택
		case	R.id.CONTROL_MAIN_BUTTON_CAMERA:
			{
				// The dialog groups camera titles by the page capacity of the current grid, so it
				// can move to the page holding the chosen camera.
				final int camera = _screen.getCurrentCamera();
				int grid = _screen.getSelectedLayoutType();
				int grouping = CameraGridUtil.capacityPerPageIn(grid);
				String[] cameraTitleArray = RWatcherWrapper.getInstance().session().getCameraTitles();
				CameraSelectionDialog.showDialog(this, camera, grouping, cameraTitleArray, new CameraSelectionDialog.OnCameraSelectionDialogListener() {
					@Override
					public void onSelected(int cameraId) {
						// 선택한 카메라/화면이 유효한 지 확인
						if (!_screen.isCameraValid(cameraId)) {
							// An invalid choice falls back to camera 0; audio is turned off only
							// when the chosen camera differs from the current one.
							cameraId = 0;
						}
						if (camera != cameraId && _audioOn) {
							RWatcherWrapper.getInstance().setAudioEnabled(false);
						}
						_screen.moveToPage(cameraId, false);
						setCameraList();
						enableControl();
					}
				});
			}
			break;

		// 사운드(Auido)
		case	R.id.CONTROL_MAIN_BUTTON_SOUND:
			// The toggle is ignored when the server reports no audio support, leaving _audioOn
			// unchanged.
			if (_isAudioSupported) {
				_audioOn = !_audioOn;
				RWatcherWrapper.getInstance().setAudioEnabled(_audioOn);
			}
			break;

		// PTZ
		case	R.id.CONTROL_MAIN_BUTTON_PTZ:
			// While PTZ mode is on, scrolling of the video screen is disabled so drag gestures
			// stay on the current camera.
			_ptzOn = !_ptzOn;
			_screen.setScrollDisabled(_ptzOn);
			break;

		// Alarm out(Sensor, Beep, etc.)
		case	R.id.CONTROL_MAIN_BUTTON_ALARM_OUT:
			final int[] alarmoutCount = RWatcherWrapper.getInstance().session().getAlarmOutCount();
			// Sizes the switch array from the last entry of the count array plus one, for example
			// a last entry of 4 gives 5 slots, all starting false; it needs at least one entry.
			int alarmoutMax = alarmoutCount[alarmoutCount.length - 1] + 1;
			boolean[] alarmout = new boolean[alarmoutMax];
			Arrays.fill(alarmout, false);
			// Beep and alarm-out toggles reach the wrapper only when the server reported support
			// for them.
			final WatchAlarmOutView view = new WatchAlarmOutView(this, alarmoutCount, alarmout, _isBeepSupported, new WatchAlarmOutView.OnAlarmOutListener() {
				@Override
				public void onBeep(boolean enable) {
					if (_isBeepSupported) {
						RWatcherWrapper.getInstance().setBeepControl(enable);
					}
				}
				@Override
				public void onAlarmOut(int camera, boolean enable) {
					if (_isAlarmOutSupported) {
						RWatcherWrapper.getInstance().setAlarmOut(camera, enable);
					}
				}});
			SingletonDialog.get().show(new SingletonDialog.OnSingletonDialogDelegate() {
				@Override
				public Dialog createDialog() {
					AlertDialog.Builder builder = new AlertDialog.Builder(WatchActivity.this);
					builder.setTitle(getString(R.string.RS_ALARM_OUT));
					builder.setView(view);
					builder.setPositiveButton(getString(R.string.RS_OK), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Closing with OK also switches the beep off when beep is supported.
							SingletonDialog.get().hide();
							if (_isBeepSupported) {
								RWatcherWrapper.getInstance().setBeepControl(false);
							}
						}});
					return builder.create();
				}});
			break;

		// switch for sub-control -----

		// 레이아웃 1x1
		case	R.id.CONTROL_LAYOUT_BUTTON_1X1:
			// Each layout button turns audio off before changing the grid and clears the saved
			// Back layout.
			_backToLayout = 0;
			if (_audioOn) {
				_audioOn = false;
				RWatcherWrapper.getInstance().setAudioEnabled(_audioOn);
			}
			_screen.changeLayout(1);
			break;

		// 레이아웃 2x2
		case	R.id.CONTROL_LAYOUT_BUTTON_2X2:
			_backToLayout = 0;
			if (_audioOn) {
				_audioOn = false;
				RWatcherWrapper.getInstance().setAudioEnabled(_audioOn);
			}
			_screen.changeLayout(2);
			break;

		// 레이아웃 3x3
		case	R.id.CONTROL_LAYOUT_BUTTON_3X3:
			_backToLayout = 0;
			if (_audioOn) {
				_audioOn = false;
				RWatcherWrapper.getInstance().setAudioEnabled(_audioOn);
			}
			_screen.changeLayout(3);
			break;

		// 레이아웃 4x4
		case	R.id.CONTROL_LAYOUT_BUTTON_4X4:
			_backToLayout = 0;
			if (_audioOn) {
				_audioOn = false;
				RWatcherWrapper.getInstance().setAudioEnabled(_audioOn);
			}
			_screen.changeLayout(4);
			break;


		// PTZ 팬(좌우)
		case	R.id.CONTROL_PTZ_BUTTON_PAN_L:
			// Pan and tilt buttons map to move commands 0 to 7; movePtz sends the move or stop to
			// the camera chosen in enableControl.
			movePtz(_ptzCamera, 0, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_PAN_R:
			movePtz(_ptzCamera, 1, bundle);
			break;

		// PTZ 틸트(상하)
		case	R.id.CONTROL_PTZ_BUTTON_TILT_U:
			movePtz(_ptzCamera, 2, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_TILT_D:
			movePtz(_ptzCamera, 3, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_PAN_LD:
			movePtz(_ptzCamera, 4, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_PAN_LU:
			movePtz(_ptzCamera, 5, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_PAN_RD:
			movePtz(_ptzCamera, 6, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_PAN_RU:
			movePtz(_ptzCamera, 7, bundle);
			break;

		//PTZ 프리셋
		case	R.id.CONTROL_PTZ_BUTTON_PRESET_LOAD:
			// Only requests the preset list; the reply arrives through onReceivePtzPreset, whose
			// posted message opens the preset dialog.
			RWatcherWrapper.getInstance().requestPTZPresetList();
			break;

		case	R.id.CONTROL_PTZ_BUTTON_IRIS_I:
			usePtz(_ptzCamera, 11, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_IRIS_O:
			usePtz(_ptzCamera, 10, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_ZOOM_TELE:
			usePtz(_ptzCamera, 12, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_ZOOM_WIDE:
			usePtz(_ptzCamera, 13, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_FOCUS_NEAR:
			usePtz(_ptzCamera, 14, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_FOCUS_FAR:
			usePtz(_ptzCamera, 15, bundle);
			break;

		case	R.id.CONTROL_PTZ_BUTTON_FOCUS_AUTO:
			// Auto focus passes a null bundle, so it is always sent once with no repeat and no
			// stop.
			usePtz(_ptzCamera, 20, null);
			break;


		// common
		case	R.id.VIDEO_SCREEN_OVERLAY_BUTTON:
			// Remembers the current grid for Back, turns audio off and shows the tapped camera at
			// 1x1; the camera index comes from the bundle when one is given, else the current
			// camera.
			_backToLayout = _screen.getSelectedLayoutType();
			if (_audioOn) {
				_audioOn = false;
				RWatcherWrapper.getInstance().setAudioEnabled(_audioOn);
			}

			int index = _screen.getCurrentCamera();
			if (bundle != null) {
				index = bundle.getInt("SCREEN_CAMERA_SELECTED");
			}
			_screen.changeLayout(1, index);
			break;

		// screen notifications
		case	1140850689:
			// This screen notification turns sound off whenever it is on, then refreshes the
			// camera list and the controls.
			if (_control.isAudioOn()) {
				_control.clickWithoutUi(R.id.CONTROL_MAIN_BUTTON_SOUND);
			}
			setCameraList();
			enableControl();
			break;

		case	1140850690:
			// Sound stays on only when the notice reports grid 1 and a page equal to the session's
			// current camera; a null bundle always turns it off.
			boolean keepOn = false;
			if (bundle != null) {
				int grid = bundle.getInt("GRID");
				int page = bundle.getInt("PAGE");
				if (grid == 1 && page == RWatcherWrapper.getInstance().session().currentCamera()) {
					keepOn = true;
				}
				else {
					keepOn = false;
				}
			}

			if (_control.isAudioOn() && !keepOn) {
				_control.clickWithoutUi(R.id.CONTROL_MAIN_BUTTON_SOUND);
			}
			setCameraList();
			enableControl();
			break;

		// These two notifications only refresh the control states.
		case	1140850691:
			enableControl();
			break;

		case	1140850692:
			enableControl();
			break;

		default:
			break;

		}
	}

	/**
	 * A null bundle sends one move with repeat 0, REPEAT true sends the move with repeat 1, and a
	 * release sends stop command 8 instead of the direction.
	 */
	private static void movePtz(int camera, int command, final Bundle bundle) {
		if (bundle == null) {
			RWatcherWrapper.getInstance().movePTZ(camera, command, 0);
		}
		else if (bundle.getBoolean("REPEAT")) {
			RWatcherWrapper.getInstance().movePTZ(camera, command, 1);
		}
		else {
			// release: stop movement
			RWatcherWrapper.getInstance().movePTZ(camera, 8, 0);
		}
	}

	/**
	 * Same press, hold and release pattern as movePtz; a release maps iris 10 or 11 to 17, zoom 12
	 * or 13 to 18 and focus 14 or 15 to 19, and any other command sends 0.
	 */
	private static void usePtz(int camera, int command, final Bundle bundle) {
		if (bundle == null) {
			RWatcherWrapper.getInstance().usePTZ(camera, command, 0);
		}
		else if (bundle.getBoolean("REPEAT")) {
			RWatcherWrapper.getInstance().usePTZ(camera, command, 1);
		}
		else {
			// pick the stop command matching iris, zoom or focus
			int stopCommand = 0;
			switch (command) {
			case 10:
			case 11:
				stopCommand = 17;
				break;
			case 12:
			case 13:
				stopCommand = 18;
				break;
			case 14:
			case 15:
				stopCommand = 19;
				break;
			}
			RWatcherWrapper.getInstance().usePTZ(camera, stopCommand, 0);
		}
	}

	/**
	 * Shared by the action bar and the landscape long-click dialog; it returns false only for ids
	 * it does not handle.
	 */
	private boolean onOptionsItemSelected(int id) {
		boolean	handled = true;

		switch (id) {
		case	OPTION_MENU_ITEM_ID_GOTO_SEARCH:
			{
				// A null site or empty name opens the site list instead of search; either way the
				// watch session is disconnected and this activity finishes.
				String siteName = _info != null ? _info.siteName() : "";

				Intent	intent;
				if (siteName.length() > 0) {
					int camera = _screen.getCurrentCamera();

					intent = new Intent(this, SearchActivity.class);
					Bundle	bundle = new Bundle();
					bundle.putString("SITE_INFO_SITEKEY", siteName);
					bundle.putInt("INITIAL_CAMERA", camera);
					bundle.putInt("INITIAL_LAYOUT", 1);
					intent.putExtras(bundle);
				}
				else {
					intent = new Intent(this, SiteListActivity.class);
				}

				startActivity(intent);
				disconnect(ConnectType.CONNECT_TYPE_WATCH);
				finish();
			}
			break;
		case OPTION_MENU_ITEM_ID_CAPTURE:
			// Capture is offered only after connecting, and connecting requires _info, so _info is
			// set here.
			_screen.captureLastFrame(_info.siteName(), new VideoScreenView.OnCaptureFrameListener(){
				@Override
				public void onCaptureFrameResult(boolean result, String filepath) {
					// On success the saved file is passed to the media scanner so it shows up in
					// galleries, and its path is toasted before the result toast; on failure only
					// the failure toast is shown.
					if(result){
						// Tell the media scanner about the new file so that it is immediately available to the user.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						File f = new File(filepath);
						Uri contentUri = Uri.fromFile(f);
						mediaScanIntent.setData(contentUri);
						sendBroadcast(mediaScanIntent);
						Toast.makeText(WatchActivity.this, filepath, Toast.LENGTH_SHORT).show();
					}
					Toast.makeText(WatchActivity.this, getString(result ? R.string.RS_SAVE_IMAGE_SUCCESS : R.string.RS_SAVE_IMAGE_FAIL), Toast.LENGTH_SHORT).show();
				}
			});
			break;
		default:
			handled = false;
			break;
		}

		return	handled;
	}


	/**
	 * Background drawable used by the base class for the custom title bar.
	 */
	@Override
	protected int onPrepareCustomTitleBackgroundResource() {
		return R.drawable.common_title_screen;
	}

	@Override
	protected ViewGroup onPrepareCustomTitleCreate() {
		_title = new TitleVideoView(this);
		// The title's back action opens the site list only when that activity has not been
		// created, then disconnects and finishes.
		_title.setId(11210100);
		_title.setOnTitleVideoListener(new TitleVideoView.OnTitleVideoListener(){
			@Override
			public void onPrev() {
				if (!SiteListActivity.isCreated()) {
					final Intent intent = new Intent(WatchActivity.this, SiteListActivity.class);
					startActivity(intent);
				}
				disconnect(ConnectType.CONNECT_TYPE_WATCH);
				finish();
			}});

		return _title;
	}

	/**
	 * In landscape the long-click menu replaces the hidden title and control bar; it builds labels
	 * and a TreeMap from list position to control id, and returns false so the long click is not
	 * consumed.
	 */
	private View.OnLongClickListener _landscapeOnLongClickListener = new View.OnLongClickListener(){

		@Override
		public boolean onLongClick(View v) {
			if (MetricUtil.isScreenPortrait() == false) {
				ArrayList<String> itemArray = new ArrayList<String>();
				final TreeMap<Integer, Integer> controlIdMap = new TreeMap<Integer, Integer>();

				// Search and capture are listed only on devices without a hardware menu key, which
				// already reach the options menu.
				if (!hasPermanentMenuKey()) {
					itemArray.add(OemManager.Strings.search());
					controlIdMap.put(itemArray.size() - 1, OPTION_MENU_ITEM_ID_GOTO_SEARCH);

					if(_isCapturable){
						itemArray.add(getString(R.string.RS_CAPTURE));
						controlIdMap.put(itemArray.size() - 1, OPTION_MENU_ITEM_ID_CAPTURE);
					}
				}

				// layout support
				if (_cameraCount > 1) {
					// Example: without a menu key, with capture allowed, layouts 1x1 and 2x2
					// enabled and audio enabled, the list is search 0, capture 1, 1x1 2, 2x2 3,
					// audio 4.
					boolean[] layoutEnabled = _control.getEnabledLayout();
					for (int layout = 0, cnt = layoutEnabled.length; layout < cnt; ++layout) {
						if (layoutEnabled[layout]) {
							switch (layout) {
							case 0:
								itemArray.add(getString(R.string.RS_LAYOUT_1X1));
								controlIdMap.put(itemArray.size() - 1, R.id.CONTROL_LAYOUT_BUTTON_1X1);
								break;
							case 1:
								itemArray.add(getString(R.string.RS_LAYOUT_2X2));
								controlIdMap.put(itemArray.size() - 1, R.id.CONTROL_LAYOUT_BUTTON_2X2);
								break;
							case 2:
								itemArray.add(getString(R.string.RS_LAYOUT_3X3));
								controlIdMap.put(itemArray.size() - 1, R.id.CONTROL_LAYOUT_BUTTON_3X3);
								break;
							case 3:
								itemArray.add(getString(R.string.RS_LAYOUT_4X4));
								controlIdMap.put(itemArray.size() - 1, R.id.CONTROL_LAYOUT_BUTTON_4X4);
								break;
							default:
								itemArray.add(getString(R.string.RS_LAYOUT_1X1));
								// Any extra layout slot maps to id 0, which the click switch below
								// ignores.
								controlIdMap.put(itemArray.size() - 1, 0);
								break;
							}
						}
					}
				}

				// audio support
				if (_control.isAudioEnabled()) {
					// The audio label reads off only when both the local flag and the control bar
					// report audio on.
					if (_audioOn && _control.isAudioOn()) {
						itemArray.add(getString(R.string.RS_AUDIO_OFF));
					}
					else {
						itemArray.add(getString(R.string.RS_AUDIO_ON));
					}
					controlIdMap.put(itemArray.size() - 1, R.id.CONTROL_MAIN_BUTTON_SOUND);
				}

				final int itemCount = itemArray.size();
				if (itemCount != 0) {
					final TreeMap<Integer, Integer> fcontrolIdMap = controlIdMap;
					final CharSequence[] items = itemArray.toArray(new CharSequence[itemCount]);
					SingletonDialog.get().show(new SingletonDialog.OnSingletonDialogDelegate() {
						@Override
						public Dialog createDialog() {
							AlertDialog.Builder builder = new AlertDialog.Builder(WatchActivity.this);
							builder.setTitle(getString(R.string.RS_MENU));
							builder.setSingleChoiceItems(items, itemCount, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int item) {
									dialog.dismiss();
									// Layout and sound choices are replayed as control clicks so
									// they follow the same path as the buttons; menu choices go
									// through the options handler.
									int controlId = fcontrolIdMap.get(item).intValue();
									switch (controlId) {
									case OPTION_MENU_ITEM_ID_GOTO_SEARCH:
									case OPTION_MENU_ITEM_ID_CAPTURE:
										onOptionsItemSelected(controlId);
										break;
									case R.id.CONTROL_LAYOUT_BUTTON_1X1:
									case R.id.CONTROL_LAYOUT_BUTTON_2X2:
									case R.id.CONTROL_LAYOUT_BUTTON_3X3:
									case R.id.CONTROL_LAYOUT_BUTTON_4X4:
									case R.id.CONTROL_MAIN_BUTTON_SOUND:
										_control.clickWithoutUi(controlId);
										break;
									}
								}
							});
							builder.setNegativeButton(getString(R.string.RS_CANCEL), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}});
							return builder.create();
						}});
				}
			}
			return	false;
		}
	};


	/**
	 * Copies the camera count and support flags into the keys that the POST_WATCH_CONNECTED case
	 * reads.
	 */
	@Override
	public void onConnected(int cameraCount, RWatcherWrapper.SupportOption supportOption) {
		Bundle	bundle = new Bundle();
		bundle.putInt(BUNDLE_PARAM_CAMERA_COUNT, cameraCount);
		bundle.putBoolean(BUNDLE_PARAM_SUPPORT_AUDIO, supportOption.supportsAudio);
		bundle.putBoolean(BUNDLE_PARAM_SUPPORT_ALARM_OUT, supportOption.supportsAlarmOut);
		bundle.putBoolean(BUNDLE_PARAM_SUPPORT_BEEP, supportOption.supportsBeep);

		postMessage(POST_WATCH_CONNECTED, bundle);
	}

	/**
	 * The attachment is added only when present, so the handler may receive a null attachment.
	 */
	@Override
	public void onDisconnected(int whyDisconnect, int invalidLoginCount, RDisconnectInfo attachment) {
		Bundle	bundle = new Bundle();
		bundle.putInt("DISCONNECTED_REASON", whyDisconnect);
		if (attachment != null) {
			bundle.putParcelable("DISCONNECTED_INFO_ATTACHMENT", attachment);
		}

		postMessage(POST_WATCH_DISCONNECTED, bundle);
	}

	/**
	 * The status object is not passed on; the handler reads titles, PTZ and status from the
	 * session instead.
	 */
	@Override
	public void onStatusLoaded(RStatus status) {
		postMessage(POST_WATCH_STATUS_LOADED, null);
	}

	/**
	 * Frames skip the message queue and go straight to the screen's draw method.
	 */
	@Override
	public void onFrameLoaded(FrameImage frameImage) {
		_screen.syncronizedDrawImage(frameImage);
	}

	/**
	 * The camera and preset arguments are dropped; the handler reads presets from the session.
	 */
	@Override
	public void onReceivePtzPreset(int camera, RPtzPreset[] preset) {
		postMessage(POST_WATCH_RECEIVE_PTZ_PRESET, null);
	}

	/**
	 * Audio connect and disconnect are posted so the screen and control changes run in
	 * onPostMessage.
	 */
	@Override
	public void onAudioConnected() {
		postMessage(POST_WATCH_AUDIO_CONNECTED, null);
	}

	@Override
	public void onAudioDisconnected(int reason) {
		postMessage(POST_WATCH_AUDIO_DISCONNECTED, null);
	}
}
