/*
 * Plays back recorded video from a remote site. It connects the shared RSearcherWrapper in search
 * mode, builds the screen, control bar, status overlay and data-usage views in code, and turns
 * control presses into wrapper commands such as move to first, rewind, play or seek. Wrapper
 * callbacks either post runnables to the handler or become POST_SEARCH_* messages that
 * onPostMessage handles. The last issued command is kept in SearchJob's atomic field.
 * enableControls swaps in each new command and sets which buttons work, and the frame callbacks
 * read that command to choose the next step. A command that first needs a fresh time list is
 * parked as the reserved command and replayed when a frame-stopped or frame-skipped message
 * arrives.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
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

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.delegate.ConnectType;
import com.zennenor.android.rasmobile.activity.delegate.UiControlDelegate;
import com.zennenor.android.rasmobile.activity.dialog.CameraSelectionDialog;
import com.zennenor.android.rasmobile.activity.dialog.SingletonDialog;
import com.zennenor.android.rasmobile.activity.screen.CameraGridUtil;
import com.zennenor.android.rasmobile.activity.screen.VideoScreenView;
import com.zennenor.android.rasmobile.activity.search.SearchControl;
import com.zennenor.android.rasmobile.activity.search.SearchControlView;
import com.zennenor.android.rasmobile.activity.search.SearchScreenView;
import com.zennenor.android.rasmobile.activity.search.SearchStatusOverlayView;
import com.zennenor.android.rasmobile.activity.view.DataUsageView;
import com.zennenor.android.rasmobile.activity.view.TitleVideoView;
import com.zennenor.android.rasmobile.data.FrameImage;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.redx.RSearcherWrapper;
import com.zennenor.android.rasmobile.util.LocaleManager;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.TimeStringUtil;
import com.zennenor.android.redx.RDate;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.RTime;
import com.zennenor.android.redx.core.RCore;
import com.zennenor.android.sdk.util.DateTimeConverter;
import com.s1.android.s1mobile.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The activity is the UiControlDelegate its views report presses to through onControl, and the
 * RSearcherWrapperListener the wrapper reports connection and frame events to. It registers itself
 * as the wrapper listener in connectAsynchronously and removes itself in onDestroy.
 */
public class SearchActivity extends NetworkBaseActivity implements
		UiControlDelegate,
		RSearcherWrapper.RSearcherWrapperListener {
	
	private static final boolean DEBUG_LOG = false;

	private static final String TAG = SearchActivity.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance. It is set false whenever this activity starts
	 * another screen (event list, calendar, watch, site list) and true again in onResume and
	 * onActivityResult. onControl ignores presses while it is false, and the date and time list
	 * messages are ignored too.
	 */
	private static boolean _currentActivity = true;

	/**
	 * Marks that the intent named no starting camera. It is also the default for the
	 * INITIAL_CAMERA extra, so a missing extra means the same thing.
	 */
	public static final int INVALID_CAMERA = -1;

	/**
	 * Message ids that listener callbacks post and onPostMessage handles. Every one is registered
	 * in initializePostMap and unregistered in finalizePostMap.
	 */
	private static final int POST_SEARCH_BASE = 100160000;
	public static final int POST_SEARCH_CONNECTED = POST_SEARCH_BASE + 1;
	public static final int POST_SEARCH_DISCONNECTED = POST_SEARCH_BASE + 2;
	public static final int POST_SEARCH_RECEIVE_DATE_LIST = POST_SEARCH_BASE + 10;
	public static final int POST_SEARCH_RECEIVE_TIME_LIST = POST_SEARCH_BASE + 20;
	public static final int POST_SEARCH_RECEIVE_EVENT_LIST = POST_SEARCH_BASE + 30;
	public static final int POST_SEARCH_FRAME_STOPPED = POST_SEARCH_BASE + 40;
	public static final int POST_SEARCH_FRAME_SKIPPED = POST_SEARCH_BASE + 50;
	public static final int POST_SEARCH_EXIT = POST_SEARCH_BASE + 100;

	/**
	 * Menu ids are also values in the landscape long-press map, whose default branch treats any
	 * other value as a camera index. They must therefore stay above every possible camera index.
	 */
	public static final int OPTION_MENU_ITEM_ID_GOTO_WATCH = 1000;
	public static final int OPTION_MENU_ITEM_ID_CAPTURE = 1010;
	public static final int OPTION_MENU_SEARCH_SET_SPEED = 1130;

	public static final String BUNDLE_PARAM_CAMERA_COUNT = "CAMERA_COUNT";
	public static final String BUNDLE_PARAM_SUPPORT_AUDIO = "SUPPORT_AUDIO";

	/**
	 * Request codes for startActivityForResult. onActivityResult matches them, and on disconnect
	 * finishActivity uses them to close a screen still open.
	 */
	public static final int SEARCH_REQUEST_CODE_EVENT = 10;
	public static final int SEARCH_REQUEST_CODE_EVENT_QUERY = 11;
	public static final int SEARCH_REQUEST_CODE_RECORD_CALENDAR = 20;
	public static final String EVENT_SEARCH_CAMERA_COUNT = "EVENT_SEARCH_CAMERA_COUNT";
	public static final String EVENT_SEARCH_END_TIME_ID = "EVENT_SEARCH_END_TIME_ID";

	/**
	 * Holds a control id that onControl replays after the next frame stop or skip. onPostMessage
	 * replays only values above 0 and then resets it to 0. The initial value is
	 * SearchJob.Command.PAUSE, which is 0, so nothing is pending at start.
	 */
	private int reservedCommand() {
		return _reservedCommand;
	}

	private void setReservedCommand(int command) {
		_reservedCommand = command;
	}

	/**
	 * Acts only for CONNECT_TYPE_SEARCH. The listener is set before connect so that callbacks
	 * raised during connecting reach this activity. It returns true only when connect returned 0
	 * or more.
	 */
	@Override
	public boolean connectAsynchronously(SiteInfo info, int dwConnectionType) {
		boolean result = false;
		if (dwConnectionType == ConnectType.CONNECT_TYPE_SEARCH) {
			RSearcherWrapper.getInstance().setListener(this);

			int channel_value = 0;
			channel_value = RSearcherWrapper.getInstance().connect(info,
					LocaleManager.getCurrentCodepageDescription(),
					getIntent().getExtras());
			// A negative value from connect means failure. The wrapper is torn down and the value
			// goes to setDisconnReason as the reason.
			if (channel_value < 0) {
				RSearcherWrapper.getInstance().disconnect();

				// For sites whose useDvrns() is false, the reason is reset to 0. A connect result
				// of -3, for example, is reported as 0.
				if (!info.useDvrns()) {
					channel_value = 0;
				}

				setDisconnReason(dwConnectionType, channel_value, null);
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean disconnectAsynchronously(int dwConnectionType) {
		// Returns false when the wrapper is neither connected nor connecting, since there is then
		// nothing to disconnect.
		boolean result = false;

		if (dwConnectionType == ConnectType.CONNECT_TYPE_SEARCH) {
			if (RSearcherWrapper.getInstance().isConnected() || RSearcherWrapper.getInstance().isConnecting()) {
				RSearcherWrapper.getInstance().disconnect();
				result = true;
			}
		}

		return result;
	}

	/**
	 * Data-usage polling starts once the search connection succeeds and stops again in the
	 * POST_SEARCH_DISCONNECTED branch.
	 */
	@Override
	public void onSucceedAfterConnect(int dwConnectionType) {
		if (dwConnectionType == ConnectType.CONNECT_TYPE_SEARCH) {
			_dataUsage.startUpdate();

			hideProgressDialog();
		}
	}

	@Override
	public void onFailedAfterConnect(int dwConnectionType, int dwReason) {
		if (dwConnectionType == ConnectType.CONNECT_TYPE_SEARCH) {
			hideProgressDialog();
		}
	}

	private TitleVideoView _title = null;
	private DataUsageView _dataUsage = null;

	private SearchScreenView _screen = null;
	private SearchControlView _control = null;
	private View _bottomPadding = null;

	private SearchStatusOverlayView _status = null;

	/**
	 * Stays 0 until POST_SEARCH_CONNECTED reads it from the bundle. Camera selection is offered
	 * only when it is above 1.
	 */
	private int _cameraCount = 0;

	private SiteInfo _info = null;

	/**
	 * Date of the last drawn frame, saved when the calendar is opened so it can start on that day.
	 */
	private RDate _lastSearchDate = null;

	/**
	 * Starts true and is replaced on connect by the wrapper's isSupport(1) answer. Only together
	 * with recorded dates does it enable the event button.
	 */
	private boolean _supportEventSearch = true;
	private int _initialCamera = INVALID_CAMERA;

	/**
	 * _firstRequest stays true until the first frame or empty result finishes the connection.
	 * _screenInitialized makes the initial-camera step in onControl run once. _allCameraRequested
	 * limits the all-cameras fallback to one try. _skipRequired is set after an event jump so the
	 * next first, last or camera-selection press reloads the time list first.
	 */
	private boolean _firstRequest = true;
	private boolean _screenInitialized = false;
	private boolean _allCameraRequested = false;
	private boolean _skipRequired = false;
	private int _reservedCommand = SearchJob.Command.PAUSE;

	/**
	 * Works only in landscape. With a permanent menu key, a long press goes straight to camera
	 * selection, provided there is more than one camera and SearchJob is FREE. Otherwise it shows
	 * a one-choice menu built below. It returns false in every branch, so the long click is not
	 * consumed.
	 */
	private View.OnLongClickListener _landscapeOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (!MetricUtil.isScreenPortrait()) {
				if (hasPermanentMenuKey()) {
					if (_cameraCount > 1
							&& SearchJob.status() == SearchJob.Status.FREE) {
						_control.clickWithoutUi(11213513);
					}
				} else {
					ArrayList<String> items = new ArrayList<String>();
					final TreeMap<Integer, Integer> controlIdMap = new TreeMap<Integer, Integer>();

					items.add(OemManager.Strings.watch());
					// controlIdMap maps the list position to what it does. Position 0 is watch and
					// 1 is capture. With three cameras, positions 2, 3 and 4 map to cameras 0, 1
					// and 2.
					controlIdMap.put(items.size() - 1,
							OPTION_MENU_ITEM_ID_GOTO_WATCH);

					items.add(getString(R.string.RS_CAPTURE));
					controlIdMap.put(items.size() - 1,
							OPTION_MENU_ITEM_ID_CAPTURE);

					if (_cameraCount > 1
							&& SearchJob.status() == SearchJob.Status.FREE) {
						// titles must hold at least _cameraCount entries, because it is indexed
						// from 0 to _cameraCount - 1.
						String[] titles = RSearcherWrapper.getInstance().session().getCameraTitles();
						for (int i = 0; i < _cameraCount; i++) {
							items.add(titles[i]);
							controlIdMap.put(items.size() - 1,	i);
						}
					}

					final int itemCount = items.size();
					if (itemCount == 0) {
						return false;
					}

					// Final copies, so the anonymous delegate below can capture the list and the
					// map.
					final CharSequence[] fitems = items.toArray(new CharSequence[itemCount]);
					final TreeMap<Integer, Integer> fcontrolIdMap = controlIdMap;

					SingletonDialog.get().show(
							new SingletonDialog.OnSingletonDialogDelegate(){
								@Override
								public Dialog createDialog() {
									final CharSequence[] items = fitems;
									final TreeMap<Integer, Integer> controlIdMap = fcontrolIdMap;

									final AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
									builder.setTitle(getString(R.string.RS_MENU));
									builder.setSingleChoiceItems(
											items,
											itemCount,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int item) {
													dialog.dismiss();
													int controlId = controlIdMap
															.get(item);
													// Menu ids are handed to onOptionsItemSelected(int).
													// Any other mapped value is a camera index.
													switch (controlId) {
														case OPTION_MENU_ITEM_ID_GOTO_WATCH :
														case OPTION_MENU_ITEM_ID_CAPTURE :
															onOptionsItemSelected(controlId);
															break;
														default :
															int cameraId = controlId;
															// An index the screen rejects falls back to camera
															// 0.
															if (!_screen.isCameraValid(cameraId)) {
																cameraId = 0;
															}
															// Order matters here. The screen moves to the
															// camera's page, the new visible camera list goes to
															// the wrapper, and then the wrapper seeks near the
															// last frame's time so the new camera shows about
															// the same moment.
															_screen.moveToPage(cameraId, false);
															setCameraList();
															RTime time = DateTimeConverter.longToTime(_screen.getLastFrameTime());
															RSearcherWrapper.getInstance().moveToNearLastRequestedTime(time);
															break;
													}
												}
											});
									builder.setNegativeButton(
											getString(R.string.RS_CANCEL),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
									return builder.create();
								}
							});
				}
			}
			return false;
		}
	};

	/**
	 * Keeps the last search command in a static AtomicInteger. It is read and written from the UI
	 * thread, from wrapper callbacks and from the exit-waiting thread started in onPrev.
	 * Navigation steps are ±1 and ±4, playback is ±3 and 2, and PAUSE is 0. The negative values
	 * below -10 and the values 100 and above mark states rather than movements.
	 */
	private static class SearchJob {
		public static class Command {
			public static final int NOT_CONNECTED = -200;
			public static final int NO_RECORDS = -100;

			public static final int SET_CAMERA_LIST =  100;
			public static final int MOVE_TO = 101;

			public static final int FIRST = -4;
			public static final int PREV = -1;
			public static final int NEXT = 1;
			public static final int LAST = 4;
			public static final int REWIND = -3;
			public static final int FASTFORWARD = 3;
			public static final int PLAY = 2;
			public static final int PAUSE = 0;

			// for controls only
			public static final int STOPPED = -10;
		}

		public static class Status {
			public static final int FREE = 0;
			public static final int BUSY = 1;
			public static final int BUSY_STOPPABLE = 2;
		}

		/**
		 * Starts as NOT_CONNECTED. Being static, it outlives an activity instance, so bootstrap
		 * resets it through clear().
		 */
		private static AtomicInteger _lastSearchCommand = new AtomicInteger(Command.NOT_CONNECTED);

		public static void clear() {
			_lastSearchCommand.set(Command.PAUSE);
		}

		public static int lastSearchCommand() {
			return _lastSearchCommand.get();
		}

		/**
		 * Returns the previous command, so enableControls can compare the old and new values.
		 */
		public static int getAndSetLastSearchCommand(int lastSearchCommand) {
			return _lastSearchCommand.getAndSet(lastSearchCommand);
		}

		/**
		 * FIRST, PREV, NEXT and LAST map to BUSY, and REWIND, FASTFORWARD and PLAY map to
		 * BUSY_STOPPABLE. Everything else maps to FREE, including PAUSE, STOPPED, MOVE_TO,
		 * SET_CAMERA_LIST and the negative states. After PLAY, for example, status is
		 * BUSY_STOPPABLE, so the back key stops playback instead of leaving.
		 */
		public static int status() {
			int result = Status.FREE;
			switch (_lastSearchCommand.get()) {
				case Command.FIRST :
				case Command.PREV :
				case Command.NEXT :
				case Command.LAST :
					result = Status.BUSY;
					break;
				case Command.REWIND :
				case Command.FASTFORWARD :
				case Command.PLAY :
					result = Status.BUSY_STOPPABLE;
					break;
				default :
					break;
			}
			return result;
		}
	}

	/**
	 * Set by the first back press on the title bar and never reset, so later presses do nothing
	 * while the exit wait is running.
	 */
	private boolean _onPrev = false;

	/**
	 * Reads the site key and the starting camera from the intent extras and looks up the site.
	 * bootstrap then builds the views. Controls start disabled, and a connection is started only
	 * when the site was found. Without a site the screen stays idle with everything disabled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				String siteKey = bundle.getString("SITE_INFO_SITEKEY");
				_initialCamera = bundle.getInt("INITIAL_CAMERA", INVALID_CAMERA);
				_info = SiteInfoRepository.get().find(siteKey);
			}
		}

		// Must run before the _control and _screen calls below, because it creates those views.
		bootstrap();

		if (_info != null) {
			_title.setText(_info.siteName());
		}
		_control.enableToolbarMain(false);

		// Besides disabling every button, this sets SearchJob's last command to NOT_CONNECTED.
		// onFrameLoaded uses that value to recognise the first frames after connecting.
		enableControls(SearchJob.Command.NOT_CONNECTED);

		if (_info != null) {
			connect(this, ConnectType.CONNECT_TYPE_SEARCH, _info);
			// Supplies the local and remote NAT types to the base class. The remote type is looked
			// up by the site's address.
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
	protected void onDestroy() {
		// The background timer started in onPause is cancelled first, then a live or pending
		// connection is closed. The listener is cleared last, so wrapper callbacks no longer reach
		// this activity once it is destroyed.
		RSearcherWrapper.getInstance().cancelBackgroundTimer();
		if (RSearcherWrapper.getInstance().isConnected() || RSearcherWrapper.getInstance().isConnecting()) {
			disconnect(ConnectType.CONNECT_TYPE_SEARCH);
		}

		if (_screen != null) {
			_screen.stopScaling();
		}

		RSearcherWrapper.getInstance().setListener(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		_currentActivity = true;
		RSearcherWrapper.getInstance().cancelBackgroundTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The background timer runs only while the activity is paused but not finishing. onResume
		// and onDestroy cancel it.
		if (!isFinishing()) {
			RSearcherWrapper.getInstance().startBackgroundTimer();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled in three tiers. A zoomed image is unzoomed first. Then running playback
		// is handed to the control view under the play/pause id. Only after both does the activity
		// disconnect and close.
		if (_screen.isScreenImageScaled()) {
			_screen.stopScaling();
		} else if (SearchJob.status() == SearchJob.Status.BUSY_STOPPABLE) {
			_control.clickWithoutUi(11213614);
		} else {
			disconnect(ConnectType.CONNECT_TYPE_SEARCH);
			super.onBackPressed();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Mirrors the orientation branch at the end of bootstrap, so a change to one must be made
		// in the other. Landscape hides the title, data usage and bottom padding, lets the screen
		// use the full height, and enables the long-press menu.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			showCustomTitle(true);

			_screen.setOnLongClickListener(null);

			_dataUsage.setVisibility(View.VISIBLE);
			_bottomPadding.setVisibility(View.VISIBLE);
			_screen.moveDateTimeViewUp(false);
			_control.configurationChanged(Configuration.ORIENTATION_PORTRAIT);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			showCustomTitle(false);

			_screen.setOnLongClickListener(_landscapeOnLongClickListener);

			_dataUsage.setVisibility(View.GONE);
			_bottomPadding.setVisibility(View.GONE);
			_screen.moveDateTimeViewUp(true);
			_control.configurationChanged(Configuration.ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on each prepare. Capture is added only when the selected layout type
		// is 1.
		menu.clear();
		menu.add(0, OPTION_MENU_ITEM_ID_GOTO_WATCH, 0, OemManager.Strings.watch())
				.setIcon(R.drawable.common_menu_watch);
		if (_screen.getSelectedLayoutType() == 1) {
			menu.add(0, OPTION_MENU_ITEM_ID_CAPTURE, 0, getString(R.string.RS_CAPTURE))
					.setIcon(R.drawable.common_menu_capture);
		}

		SearchJob.lastSearchCommand();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Falls back to the framework handler only when the int overload reports the id as
		// unhandled.
		final boolean returnVal = onOptionsItemSelected(item.getItemId());
		return returnVal ? returnVal : super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the event list or calendar makes this activity current again, so
		// onControl and the list messages are processed again.
		_currentActivity = true;

		switch (requestCode) {
			case SEARCH_REQUEST_CODE_EVENT :
				if (resultCode == RESULT_OK) {
					// Marks that the next first, last or camera-selection press must reload the
					// time list for the current frame's date before moving. Extras must be present
					// on RESULT_OK.
					_skipRequired = true;
					int camera = data.getExtras().getInt("SEARCH_EVENT_RESULT_CAMERA");
					int index = data.getExtras().getInt("SEARCH_EVENT_RESULT_INDEX");

					// The screen switches to the chosen camera, sends the camera list, and the
					// wrapper jumps to the chosen event by its index.
					_screen.moveToPage(camera, false);
					setCameraList();
					RSearcherWrapper.getInstance().moveToEvent(index);
				}
				break;
			case SEARCH_REQUEST_CODE_RECORD_CALENDAR :
				if (resultCode == RESULT_OK) {
					// Only hour, minutes and seconds come back. MOVE_TO disables all buttons until
					// a frame arrives and onFrameLoaded restores them as STOPPED.
					RTime time = new RTime();
					time.set(data.getExtras().getInt("SEARCH_TIME_HOUR"),
							    data.getExtras().getInt("SEARCH_TIME_MINUTES"),
									data.getExtras().getInt("SEARCH_TIME_SECONDS"));

					enableControls(SearchJob.Command.MOVE_TO);
					RSearcherWrapper.getInstance().moveToNearLastRequestedTime(time);
				}
				break;
			default :
				break;
		}
	}

	@SuppressLint("NewApi")
	protected void bootstrap() {
		// Resets the static last command before any views exist.
		SearchJob.clear();
		RelativeLayout rlayout = new RelativeLayout(this);
		if (OemManager.Themes.isBlank()) {
			rlayout.setBackgroundColor(Color.TRANSPARENT);
			rlayout.setBackgroundResource(R.drawable.live_p_back);
		} else {
			rlayout.setBackgroundColor(Color.BLACK);
		}
		setContentView(rlayout);

		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		_bottomPadding = new View(this);
		// This ID is used for a position of search screen in order to prevent to overlap
		// with control view when the PORTRAIT mode
		_bottomPadding.setId(99);
		_bottomPadding.setBackgroundColor(Color.TRANSPARENT);
		// The padding strip matches the control bar's height in pixels. If getFixedHeight()
		// returned 48 on a density-2.0 screen, the strip would be 96 px tall.
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (SearchControlView.getFixedHeight() * metrics.density));
		rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlayout.addView(_bottomPadding, rparams);

		rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// This ID is used for a position of search screen in order to prevent to overlap
		// with control view when the PORTRAIT mode
		rparams.addRule(RelativeLayout.ABOVE, 99); // 99 is bottomPadding id
		// The screen's id 100 is what the overlay's alignment rules below refer to.
		_screen = new SearchScreenView(this, this);
		_screen.setId(100);
		rlayout.addView(_screen, rparams);

		// The 0 by 0 size is overridden by the four ALIGN rules, so the status overlay covers
		// exactly the screen view.
		rparams = new RelativeLayout.LayoutParams(0, 0);
		rparams.addRule(RelativeLayout.ALIGN_LEFT, _screen.getId());
		rparams.addRule(RelativeLayout.ALIGN_TOP, _screen.getId());
		rparams.addRule(RelativeLayout.ALIGN_RIGHT, _screen.getId());
		rparams.addRule(RelativeLayout.ALIGN_BOTTOM, _screen.getId());
		_status = new SearchStatusOverlayView(this);
		rlayout.addView(_status, rparams);

		rparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		_control = new SearchControlView(this, this);
		rlayout.addView(_control, rparams);

		_dataUsage = new DataUsageView(this);
		_dataUsage.setDataUsageUpdateDelegate(new DataUsageView.DataUsageUpdateDelegate() {
			@Override
			public long getDataUsage() {
				return RSearcherWrapper.getInstance().getNetworkUsage();
			}
		});

		// A strip as wide as the display and 20 dip tall, pinned to the top-right corner.
		rparams = new RelativeLayout.LayoutParams(MetricUtil.getDisplayWidthPixel(), MetricUtil.getPixelsFromDIP(20.0f));
		rparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlayout.addView(_dataUsage, rparams);

		// persists GONE state on orientation changes.
		if (!MetricUtil.isScreenPortrait()) {
			showCustomTitle(false);
			_bottomPadding.setVisibility(View.GONE);
			_dataUsage.setVisibility(View.GONE);
			_screen.moveDateTimeViewUp(true);
			_screen.setOnLongClickListener(_landscapeOnLongClickListener);
			_control.configurationChanged(Configuration.ORIENTATION_LANDSCAPE);
		} else {
			_dataUsage.setVisibility(View.VISIBLE);
			_bottomPadding.setVisibility(View.VISIBLE);
			_screen.moveDateTimeViewUp(false);
			_screen.setOnLongClickListener(null);
			_control.configurationChanged(Configuration.ORIENTATION_PORTRAIT);
		}
	}

	private void enableControls(int searchCommand) {
		// Swaps in the new command and keeps the previous one, which decides the play/pause icon
		// and whether PAUSE disables anything.
		int lastSearchCommand = SearchJob.getAndSetLastSearchCommand(searchCommand);

		boolean enableCalendar = false;
		// The calendar is enabled only when at least one recorded date exists. The event button
		// also needs event support, and camera selection needs more than one camera. When no dates
		// are known yet, all three stay off.
		RDate[] recordedDate = RSearcherWrapper.getInstance().session().recordedDates();
		if (recordedDate != null) {
			enableCalendar = recordedDate.length > 0 ? true : false;
		}
		boolean enableEvent = _supportEventSearch && enableCalendar ? true : false;
		boolean enableCamera = _cameraCount > 1 && enableCalendar ? true : false;

		switch (searchCommand) {
			case SearchJob.Command.NO_RECORDS :
				_control.enableButtonSearchControlFirst(false);
				_control.enableButtonSearchControlRewind(false);
				_control.enableButtonSearchControlPrev(false);
				_control.enableButtonSearchControlNext(false);
				_control.enableButtonSearchControlFastForward(false);
				_control.enableButtonSearchControlLast(false);
				_control.enableButtonSearchControlPlayAndPause(false);

				_control.enableToolbarMain(enableEvent, enableCalendar, enableCamera);
				break;
			// A stop after a navigation, pause or move shows the play button. A stop after REWIND,
			// FASTFORWARD or PLAY shows the pause button. For example, PLAY followed by STOPPED
			// leaves the pause icon showing.
			case SearchJob.Command.STOPPED :
				_control.enableButtonSearchControlFirst(true);
				_control.enableButtonSearchControlRewind(true);
				_control.enableButtonSearchControlPrev(true);
				_control.enableButtonSearchControlPlayAndPause(true);
				if (lastSearchCommand == SearchJob.Command.FIRST
						|| lastSearchCommand == SearchJob.Command.PREV
						|| lastSearchCommand == SearchJob.Command.NEXT
						|| lastSearchCommand == SearchJob.Command.LAST
						|| lastSearchCommand == SearchJob.Command.PAUSE
						|| lastSearchCommand == SearchJob.Command.STOPPED
						|| lastSearchCommand == SearchJob.Command.SET_CAMERA_LIST
						|| lastSearchCommand == SearchJob.Command.MOVE_TO) {
					_control.enableButtonSearchControlPlay();
				} else if (lastSearchCommand == SearchJob.Command.REWIND
						|| lastSearchCommand == SearchJob.Command.FASTFORWARD
						|| lastSearchCommand == SearchJob.Command.PLAY) {
					_control.enableButtonSearchControlPause();
				}
				_control.enableButtonSearchControlNext(true);
				_control.enableButtonSearchControlFastForward(true);
				_control.enableButtonSearchControlLast(true);
				_control.enableToolbarMain(enableEvent, enableCalendar, enableCamera);
				break;
			case SearchJob.Command.FIRST :
			case SearchJob.Command.PREV :
			case SearchJob.Command.NEXT :
			case SearchJob.Command.LAST :
				_control.enableButtonSearchControlFirst(false);
				_control.enableButtonSearchControlRewind(false);
				_control.enableButtonSearchControlPrev(false);
				_control.enableButtonSearchControlPlayAndPause(false);
				_control.enableButtonSearchControlNext(false);
				_control.enableButtonSearchControlFastForward(false);
				_control.enableButtonSearchControlLast(false);
				_control.enableToolbarMain(false);
				break;
			// During rewind or fast forward, only that same button stays enabled, so it can be
			// pressed again to change speed. Play/pause is left as it was.
			case SearchJob.Command.REWIND :
			case SearchJob.Command.FASTFORWARD :
			case SearchJob.Command.PLAY :
				_control.enableButtonSearchControlFirst(false);
				_control.enableButtonSearchControlRewind(searchCommand == SearchJob.Command.REWIND ? true : false);
				_control.enableButtonSearchControlPrev(false);
				_control.enableButtonSearchControlNext(false);
				_control.enableButtonSearchControlFastForward(searchCommand == SearchJob.Command.FASTFORWARD ? true : false);
				_control.enableButtonSearchControlLast(false);
				_control.enableToolbarMain(false);
				break;
			// A pause after playback disables rewind, fast forward and play/pause until the
			// frame-stopped message sets STOPPED. A pause after any other command changes no
			// button.
			case SearchJob.Command.PAUSE :
				if (lastSearchCommand == SearchJob.Command.REWIND
						|| lastSearchCommand == SearchJob.Command.FASTFORWARD
						|| lastSearchCommand == SearchJob.Command.PLAY) {
					_control.enableButtonSearchControlRewind(false);
					_control.enableButtonSearchControlFastForward(false);
					_control.enableButtonSearchControlPlayAndPause(false);
				}
				break;
			// Covers NOT_CONNECTED, MOVE_TO and SET_CAMERA_LIST. Every button is disabled until a
			// frame or an empty result sets another state.
			default :
				_control.enableButtonSearchControlFirst(false);
				_control.enableButtonSearchControlRewind(false);
				_control.enableButtonSearchControlPrev(false);
				_control.enableButtonSearchControlPlayAndPause(false);
				_control.enableButtonSearchControlNext(false);
				_control.enableButtonSearchControlFastForward(false);
				_control.enableButtonSearchControlLast(false);
				_control.enableToolbarMain(false);
				break;
		}
	}

	/**
	 * Sends the cameras the screen is currently showing to the wrapper and makes the current
	 * camera zoomable. It records SET_CAMERA_LIST, which disables the controls until onFrameLoaded
	 * or onNoFrameLoaded handles the result.
	 */
	private void setCameraList() {
		boolean[] cameras = _screen.getCameraList();
		_screen.setCameraScalable(_screen.getCurrentCamera(), true);
		RSearcherWrapper.getInstance().setCameraList(cameras);
		enableControls(SearchJob.Command.SET_CAMERA_LIST);
	}

	/**
	 * Fallback when the first request on the visible cameras found nothing. It asks for every
	 * camera and jumps to the last record. The flag is set before posting so onNoFrameLoaded tries
	 * this only once. A count of 4 sends {true, true, true, true}.
	 */
	private void setCameraListAll(final int cameraCount) {
		_allCameraRequested = true;
		_screen.post(new Runnable() {
			@Override
			public void run() {
				final boolean[] cameras = new boolean[cameraCount];
				Arrays.fill(cameras, true);

				RSearcherWrapper.getInstance().setCameraList(cameras);
				RSearcherWrapper.getInstance().moveToLast();
			}
		});
	}

	@Override
	public void onControl(int idFrom, Bundle bundle) {
		// Presses are dropped while another screen started from here is in front. Ids come from
		// the views and from the reserved-command replay, which passes a bundle with RESERVED set
		// to true.
		if (!_currentActivity) {
			return;
		}
		switch (idFrom) {
			// Event button
			case 11213511 :
				// The event list gets the camera count and the last frame time. Its result comes
				// back in onActivityResult under SEARCH_REQUEST_CODE_EVENT.
				Intent intent = new Intent(this, SearchEventListActivity.class);
				intent.putExtra(EVENT_SEARCH_CAMERA_COUNT, _cameraCount);
				intent.putExtra(EVENT_SEARCH_END_TIME_ID, _screen.getLastFrameTime());
				startActivityForResult(intent, SEARCH_REQUEST_CODE_EVENT);
				if (_screen.isScreenImageScaled()) {
					_screen.stopScaling();
				}
				_currentActivity = false;
				break;

			// Calendar button
			case 11213512 :
				_lastSearchDate = DateTimeConverter.longToDate(_screen.getLastFrameTime());
				intent = new Intent(this, SearchCalendarActivity.class);
				intent.putExtra("SEARCH_DATE_YEAR", _lastSearchDate.year());
				intent.putExtra("SEARCH_DATE_MONTH", _lastSearchDate.month());
				intent.putExtra("SEARCH_DATE_DAY", _lastSearchDate.day());
				startActivityForResult(intent, SEARCH_REQUEST_CODE_RECORD_CALENDAR);
				if (_screen.isScreenImageScaled()) {
					_screen.stopScaling();
				}
				_currentActivity = false;
				break;

			// Camera selection button
			case 11213513 :
				// With _skipRequired set, selection is deferred. The id is parked as the reserved
				// command, the time list for the last frame's date is requested, and the flag is
				// cleared. When the replay arrives after the next frame stop or skip, the flag is
				// false, so the dialog opens.
				if (_skipRequired) {
					setReservedCommand(11213513);
					RSearcherWrapper.getInstance().requestTimeList(DateTimeConverter.longToDate(_screen.getLastFrameTime()), true);
					_skipRequired = false;
				} else {
					int camera = _screen.getCurrentCamera();
					int grid = _screen.getSelectedLayoutType();
					// The dialog groups cameras by how many fit on one page of the current grid
					// layout.
					int grouping = CameraGridUtil.capacityPerPageIn(grid);
					String[] titles = RSearcherWrapper.getInstance().session().getCameraTitles();
					CameraSelectionDialog.showDialog(
							this,
							camera,
							grouping,
							titles,
							new CameraSelectionDialog.OnCameraSelectionDialogListener() {
								@Override
								public void onSelected(int cameraId) {
									int camera = cameraId;
									if (!_screen.isCameraValid(camera)) {
										camera = 0;
									}
									_screen.moveToPage(camera, false);
									setCameraList();
									RTime time = DateTimeConverter.longToTime(_screen.getLastFrameTime());
									RSearcherWrapper.getInstance().moveToNearLastRequestedTime(time);
								}
					});
				}
				break;

			// Control buttons
			case 11213611 :
				// With _skipRequired set, a null bundle disables the controls, parks this id and
				// reloads the time list. A non-null bundle, as the replay in onPostMessage passes,
				// clears the flag and moves to the first record.
				if (_skipRequired) {
					if (bundle != null) {
						RSearcherWrapper.getInstance().moveToFirst();
						_skipRequired = false;
					} else {
						enableControls(SearchJob.Command.FIRST);
						setReservedCommand(11213611);
						RSearcherWrapper.getInstance().requestTimeList(DateTimeConverter.longToDate(_screen.getLastFrameTime()), true);
					}
				} else {
					enableControls(SearchJob.Command.FIRST);
					RSearcherWrapper.getInstance().moveToFirst();
				}
				break;

			case 11213612 :
				enableControls(SearchJob.Command.PREV);
				RSearcherWrapper.getInstance().moveToPrevious();
				break;

			case 11213613 :
				// The previous command must be read before enableControls overwrites it.
				int lastSearchCommand = SearchJob.lastSearchCommand();

				enableControls(SearchJob.Command.REWIND);
				// Without a bundle the speed stays at -20. A bundle supplies SEARCH_SPEED and
				// shows that speed on the status overlay.
				int speed = -20;
				if (bundle != null) {
					speed = bundle.getInt("SEARCH_SPEED");
					SearchControl.Control control = SearchControl.Control.fromPlaySpeed(speed);
					_status.show(control, super.getHandler());
				}

				// A repeated rewind press changes only the speed, for example to the bundle's
				// value, through setSpeed. Otherwise rewind() starts the rewind.
				if (lastSearchCommand == SearchJob.Command.REWIND) {
					RSearcherWrapper.getInstance().setSpeed(speed);
				} else {
					RSearcherWrapper.getInstance().rewind();
				}
				break;

			case 11213614 :
				// SEARCH_PLAY_OR_PAUSE true enters PLAY and starts play(). false enters PAUSE and
				// calls stop(), and the frame-stopped message later re-enables the controls.
				if (bundle != null) {
					boolean play = bundle.getBoolean("SEARCH_PLAY_OR_PAUSE");
					if (play) {
						enableControls(SearchJob.Command.PLAY);
						RSearcherWrapper.getInstance().play();
					} else {
						enableControls(SearchJob.Command.PAUSE);
						RSearcherWrapper.getInstance().stop();
					}
				} else {
					// Without a bundle, the controls go to NO_RECORDS and playback is stopped.
					Toast.makeText(this, "What?", Toast.LENGTH_SHORT).show();
					enableControls(SearchJob.Command.NO_RECORDS);
					RSearcherWrapper.getInstance().stop();
				}
				break;

			// Mirrors the rewind case, with a default speed of +20 and a repeated press changing
			// only the speed.
			case 11213615 :
				lastSearchCommand = SearchJob.lastSearchCommand();
				enableControls(SearchJob.Command.FASTFORWARD);

				speed = 20;
				if (bundle != null) {
					speed = bundle.getInt("SEARCH_SPEED");
					SearchControl.Control control = SearchControl.Control.fromPlaySpeed(speed);
					_status.show(control, super.getHandler());
				}

				if (lastSearchCommand == SearchJob.Command.FASTFORWARD) {
					RSearcherWrapper.getInstance().setSpeed(speed);
				} else {
					RSearcherWrapper.getInstance().fastforward();
				}
				break;

			case 11213616 :
				enableControls(SearchJob.Command.NEXT);
				RSearcherWrapper.getInstance().moveToNext();
				break;

			case 11213617 :
				// Same two-pass handling as the first-record case, ending in moveToLast.
				if (_skipRequired) {
					if (bundle != null) {
						_skipRequired = false;
						RSearcherWrapper.getInstance().moveToLast();
					} else {
						enableControls(SearchJob.Command.LAST);
						setReservedCommand(11213617);
						RSearcherWrapper.getInstance().requestTimeList(DateTimeConverter.longToDate(_screen.getLastFrameTime()), true);
					}
				} else {
					enableControls(SearchJob.Command.LAST);
					RSearcherWrapper.getInstance().moveToLast();
				}
				break;

			case 11215012 :
				if (bundle != null) {
					// Shows or hides the control toolbar. The press is ignored without a bundle.
					boolean show = bundle.getBoolean("SCREEN_OVERLAY_ON");
					_control.showToolbarControl(show);
				}
				break;

			case 1140850689 :
				setCameraList();
				break;

			case 1140850690 :
				// The first time, it applies the intent's camera if it is valid. INVALID_CAMERA or
				// an index of _cameraCount or more falls back to making camera 0 zoomable, and the
				// break leaves the switch. For example, camera 5 with 4 cameras selects 0. Later
				// times resend the camera list.
				if (!_screenInitialized) {
					_screenInitialized = true;
					if (_initialCamera == INVALID_CAMERA || _initialCamera >= _cameraCount) {
						_screen.setCameraScalable(0, true);
						break;
					}
					_screen.setCameraScalable(_initialCamera, true);
					_screen.moveToCamera(_initialCamera, false);
				} else {
					setCameraList();
				}
				break;
		}
	}

	/**
	 * Returns false for unknown ids, so the MenuItem overload passes them to the framework.
	 */
	private boolean onOptionsItemSelected(int id) {
		boolean handled = true;
		switch (id) {
			case OPTION_MENU_ITEM_ID_GOTO_WATCH :
				// Playback stops before leaving. The watch screen gets the site name under
				// SITE_INFO_SITEKEY, the current camera and layout 1. With no site or an empty
				// name, the site list opens instead.
				RSearcherWrapper.getInstance().stop();

				Intent intent;
				String siteKey = _info != null ? _info.siteName() : "";
				if (siteKey.length() > 0) {
					int camera = _screen.getCurrentCamera();
					intent = new Intent(this, WatchActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("SITE_INFO_SITEKEY", siteKey);
					bundle.putInt("INITIAL_CAMERA", camera);
					bundle.putInt("INITIAL_LAYOUT", 1);
					intent.putExtras(bundle);
				} else {
					intent = new Intent(this, SiteListActivity.class);
				}
				startActivity(intent);
				// The activity is marked as not current before it disconnects and finishes, so
				// late presses are ignored.
				_currentActivity = false;

				disconnect(ConnectType.CONNECT_TYPE_SEARCH);
				finish();
				break;
			case OPTION_MENU_ITEM_ID_CAPTURE :
				// Saves the last frame under the site name. On success a media-scanner broadcast
				// makes the file visible to media apps and its path is shown. A success or failure
				// toast follows either way.
				_screen.captureLastFrame(_info.siteName(), new VideoScreenView.OnCaptureFrameListener() {
					@Override
					public void onCaptureFrameResult(boolean success, String filepath) {
						if (success) {
							Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							File file = new File(filepath);
							Uri contentUri = Uri.fromFile(file);
							mediaScanIntent.setData(contentUri);
							sendBroadcast(mediaScanIntent);
							Toast.makeText(SearchActivity.this, filepath, Toast.LENGTH_SHORT).show();
						}
						Toast.makeText(
								SearchActivity.this,
								getString(success ? R.string.RS_SAVE_IMAGE_SUCCESS : R.string.RS_SAVE_IMAGE_FAIL),
								Toast.LENGTH_SHORT).show();
					}
				});
				break;
			case OPTION_MENU_SEARCH_SET_SPEED :
				// The choice index maps to a speed of ten times the multiplier, with HALF as 5.
				// Choosing "x4" (index 3), for example, sends setSpeed(40).
				final String[] speed_string = {
					"HALF",
					"x1",
					"x2",
					"x4",
					"x8",
					"x16"
				};
				SingletonDialog.get().show(
						new SingletonDialog.OnSingletonDialogDelegate() {
							@Override
							public Dialog createDialog() {
								AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
								builder.setTitle("Play Speed");
								builder.setSingleChoiceItems(speed_string, -1, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int item) {
										Toast.makeText(SearchActivity.this, speed_string[item], Toast.LENGTH_SHORT).show();
										int speed = 0;
										switch (item) {
											case 0 :
												speed = 5;
												break;
											case 1 :
												speed = 10;
												break;
											case 2 :
												speed = 20;
												break;
											case 3 :
												speed = 40;
												break;
											case 4 :
												speed = 80;
												break;
											case 5 :
												speed = 160;
												break;
										}
										RSearcherWrapper.getInstance().setSpeed(speed);
										dialog.dismiss();
									}
								});
								return builder.create();
							}
						});
				break;
			default :
				handled = false;
				break;
		}
		return handled;
	}
	@Override
	protected int onPrepareCustomTitleBackgroundResource() {
		return R.drawable.common_title_screen;
	}

	@Override
	protected ViewGroup onPrepareCustomTitleCreate() {
		_title = new TitleVideoView(this);
		_title.setId(11210100);
		_title.setOnTitleVideoListener(new TitleVideoView.OnTitleVideoListener() {
			// Stops zoom, and any running playback through the play/pause id, before waiting for
			// an idle command as the comment below describes.
			@Override
			public void onPrev() {
				if (!_onPrev) {
					_onPrev = true;

					if (_screen.isScreenImageScaled()) {
						_screen.stopScaling();
					}

					if (SearchJob.status() == SearchJob.Status.BUSY_STOPPABLE) {
						_control.clickWithoutUi(11213614);
					}

					// Polls every 10 ms off the UI thread. POST_SEARCH_EXIT is posted only once
					// the last command is STOPPED, NO_RECORDS, NOT_CONNECTED, MOVE_TO or
					// SET_CAMERA_LIST. _onPrev makes sure only the first press starts this wait.
					new Thread(new Runnable() {
						@Override
						public void run() {
							while (SearchJob.lastSearchCommand() != SearchJob.Command.STOPPED
									&& SearchJob.lastSearchCommand() != SearchJob.Command.NO_RECORDS
									&& SearchJob.lastSearchCommand() != SearchJob.Command.NOT_CONNECTED
									&& SearchJob.lastSearchCommand() != SearchJob.Command.MOVE_TO
									&& SearchJob.lastSearchCommand() != SearchJob.Command.SET_CAMERA_LIST) {
								try {
									Thread.yield();
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Handled in onPostMessage, which opens the site list if it is not
							// created, disconnects and backs out.
							MessageBaseActivity.postMessage(POST_SEARCH_EXIT, null);
						}
					}).start();
				}
			}
		});
		return _title;
	}

	@Override
	public void onRunnableImpl(Runnable runnable) {
		// Runs runnables handed over by callers on the UI thread. A null runnable is ignored.
		if (runnable != null) {
			runOnUiThread(runnable);
		}
	}

	@Override
	public void onConnected(int cameraCount) {
		// The camera count is packed so onPostMessage can size the screen when it handles the
		// message.
		Bundle bundle = new Bundle();
		bundle.putInt(BUNDLE_PARAM_CAMERA_COUNT, cameraCount);
		postMessage(POST_SEARCH_CONNECTED, bundle);
	}

	@Override
	public void onDisconnected(int whyDisconnect, int invalidLoginCount, RDisconnectInfo attachment) {
		// The reason is always sent. The attachment is added only when present, and the handler
		// reads it back as null otherwise.
		Bundle bundle = new Bundle();
		bundle.putInt("DISCONNECTED_REASON", whyDisconnect);

		if (attachment != null) {
			bundle.putParcelable("DISCONNECTED_INFO_ATTACHMENT", attachment);
		}
		postMessage(POST_SEARCH_DISCONNECTED, bundle);
	}

	@Override
	public void onDisconnectedForUnsupportedDevice() {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				// A remote host without search support gets a dialog. Its button disconnects and
				// leaves through onBackPressed.
				showReason(SearchActivity.this, getString(R.string.RS_CONNECTION_FAILED), getString(R.string.RS_REMOTE_HOST_NOT_SUPPORT_SEARCH),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								disconnect(ConnectType.CONNECT_TYPE_SEARCH);
								onBackPressed();
							}
						});
			}
		});
	}

	@Override
	public void onReceiveDateList() {
		postMessage(POST_SEARCH_RECEIVE_DATE_LIST, null);
	}

	@Override
	public void onReceiveTimeList() {
		postMessage(POST_SEARCH_RECEIVE_TIME_LIST, null);
	}

	@Override
	public void onFrameSkipped(int camera) {
		postMessage(POST_SEARCH_FRAME_SKIPPED, null);
	}

	@Override
	public void onFrameLoaded(final FrameImage frameImage) {
		// The frame is drawn straight away on the calling thread. The title and zoom updates are
		// posted to the handler.
		_screen.syncronizedDrawImage(frameImage);

		// The current camera is read once, when the frame arrives, and the comparison below uses
		// that value.
		int currentCamera = _screen.getCurrentCamera();
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				_screen.setCameraTitle(frameImage.camera, frameImage.title);
				_screen.setCameraScalable(frameImage.camera, true);
			}
		});

		int lastSearchCommand = SearchJob.lastSearchCommand();
		if (currentCamera == frameImage.camera) {
			// For the visible camera after a navigation, a move, a camera-list change or the
			// initial state, the controls come back as STOPPED. Frames during playback leave the
			// controls as they are.
			if (lastSearchCommand == SearchJob.Command.FIRST
					|| lastSearchCommand == SearchJob.Command.PREV
					|| lastSearchCommand == SearchJob.Command.NEXT
					|| lastSearchCommand == SearchJob.Command.LAST
					|| lastSearchCommand == SearchJob.Command.MOVE_TO
					|| lastSearchCommand == SearchJob.Command.SET_CAMERA_LIST
					|| lastSearchCommand == SearchJob.Command.NOT_CONNECTED) {
				// The first such frame finishes the connection and sends the camera list.
				// _firstRequest is cleared inside the posted runnable, so frames handled before it
				// runs still see true.
				if (_firstRequest) {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							connected(ConnectType.CONNECT_TYPE_SEARCH);
							_firstRequest = false;

							setCameraList();
						}
					});
				}
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						enableControls(SearchJob.Command.STOPPED);
					}
				});
			}
		} else if (lastSearchCommand == SearchJob.Command.NOT_CONNECTED) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					setCameraList();
					RSearcherWrapper.getInstance().moveToLast();
				}
			});
		} else if (lastSearchCommand == SearchJob.Command.SET_CAMERA_LIST && _firstRequest) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					_screen.moveToCamera(frameImage.camera, false);
					setCameraList();
					RSearcherWrapper.getInstance().moveTo(DateTimeConverter.longToTime(_screen.getLastFrameTime(frameImage.camera)));
				}
			});
		} else if (lastSearchCommand == SearchJob.Command.SET_CAMERA_LIST) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					RSearcherWrapper.getInstance().moveTo(DateTimeConverter.longToTime(_screen.getLastFrameTime()));
				}
			});
		}
	}

	@Override
	public void onNoFrameLoaded() {
		int lastSearchCommand = SearchJob.lastSearchCommand();
		// On the first request with several cameras, an empty result for the visible cameras
		// widens the search to all cameras once.
		if (lastSearchCommand == SearchJob.Command.SET_CAMERA_LIST && _firstRequest && !_allCameraRequested && _cameraCount > 1) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					setCameraListAll(_cameraCount);
				}
			});
		} else {
			// After a step or playback runs out of records, the wrapper seeks back to the last
			// frame time and the controls return as STOPPED.
			if (lastSearchCommand == SearchJob.Command.PREV
					|| lastSearchCommand == SearchJob.Command.NEXT
					|| lastSearchCommand == SearchJob.Command.PLAY
					|| lastSearchCommand == SearchJob.Command.FASTFORWARD
					|| lastSearchCommand == SearchJob.Command.REWIND) {
				RSearcherWrapper.getInstance().moveTo(DateTimeConverter.longToTime(_screen.getLastFrameTime()));
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SearchActivity.this, R.string.RS_NO_RECORDED_DATA, Toast.LENGTH_SHORT).show();
						enableControls(SearchJob.Command.STOPPED);
					}
				});
			} else {
				// Any other empty result clears the current camera's image and leaves only the
				// toolbar buttons that recorded data allows.
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SearchActivity.this, R.string.RS_NO_RECORDED_DATA, Toast.LENGTH_SHORT).show();
						_screen.clearCurrentCamera();
						enableControls(SearchJob.Command.NO_RECORDS);
					}
				});
			}
			// The first request ends here even without frames: the connection is complete, and
			// the progress dialog is hidden only once.
			if (_firstRequest && _firstRequest) {
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						connected(ConnectType.CONNECT_TYPE_SEARCH);
						hideProgressDialog();
					}
				});
				_firstRequest = false;
			}
		}
	}

	@Override
	public void onFrameStopped(int end) {
		// Relayed as a message. Its handler re-enables the controls and then replays any reserved
		// command.
		postMessage(POST_SEARCH_FRAME_STOPPED, null);
	}

	@Override
	public void onReceiveEventList() {
		postMessage(POST_SEARCH_RECEIVE_EVENT_LIST, null);
	}

	@Override
	public void onNoRecord(final RDate date) {
		// Shows the date that had no recording, then takes the same path as an empty frame result.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				String message = String.format("%s\n%s",
						getString(R.string.RS_NO_RECORDED_DATA),
						TimeStringUtil.getInstance().getDateText(date));
				Toast.makeText(SearchActivity.this, message, Toast.LENGTH_LONG).show();
			}
		});
		onNoFrameLoaded();
	}

	@Override
	public void onPostMessage(int eventId, Bundle bundle) {
		switch (eventId) {
			case POST_SEARCH_CONNECTED :
				// A connect message without a bundle leaves the playback buttons disabled.
				// Otherwise the camera count and event support are read and the screen is laid out
				// for that many cameras.
				if (bundle == null) {
					enableControls(SearchJob.Command.NO_RECORDS);
				} else {
					_supportEventSearch = RSearcherWrapper.getInstance().isSupport(1);
					_cameraCount = bundle.getInt(BUNDLE_PARAM_CAMERA_COUNT);
					_screen.initialize(_cameraCount);
				}
				break;
			case POST_SEARCH_DISCONNECTED :
				_dataUsage.stopUpdate();
				// The top activity of the most recent task is checked. If it is the event query,
				// event list or calendar screen started from here, it is closed by its request
				// code so the disconnect shows on this screen.
				ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
				Iterator<ActivityManager.RunningTaskInfo> it = list.iterator();
				ActivityManager.RunningTaskInfo runningTaskInfo = it.hasNext() ? it.next() : null;
				if (runningTaskInfo != null && (runningTaskInfo.topActivity.getClassName().equals(SearchEventQueryActivity.class.getName())
					|| runningTaskInfo.topActivity.getClassName().equals(SearchEventListActivity.class.getName()))) {
					finishActivity(SEARCH_REQUEST_CODE_EVENT);
				}
				if (runningTaskInfo != null && runningTaskInfo.topActivity.getClassName().equals(SearchCalendarActivity.class.getName())) {
					finishActivity(SEARCH_REQUEST_CODE_RECORD_CALENDAR);
				}
				int reason = 0;
				RDisconnectInfo attachment = null;
				if (bundle != null) {
					reason = bundle.getInt("DISCONNECTED_REASON");
					attachment = (RDisconnectInfo) bundle.getParcelable("DISCONNECTED_INFO_ATTACHMENT");
				}
				// The reason defaults to 0 and the attachment to null when no bundle came.
				disconnected(ConnectType.CONNECT_TYPE_SEARCH, reason, attachment);

				getHandler().post(new Runnable() {
					@Override
					public void run() {
						enableControls(SearchJob.Command.NOT_CONNECTED);
						Toast.makeText(SearchActivity.this, getString(R.string.RS_SEARCH_CONNECTION_CLOSED), Toast.LENGTH_SHORT).show();
					}
				});
				break;
			case POST_SEARCH_RECEIVE_DATE_LIST :
				// Only an empty date list changes the state. It becomes NO_RECORDS, which disables
				// every playback button.
				if (_currentActivity) {
					RDate[] dates = RSearcherWrapper.getInstance().session().recordedDates();
					boolean recorded = dates.length > 0 ? true : false;
					if (!recorded) {
						enableControls(SearchJob.Command.NO_RECORDS);
					}
				}
				break;
			case POST_SEARCH_RECEIVE_TIME_LIST :
				if (_currentActivity) {
					boolean recorded = false;
					boolean[] times = RSearcherWrapper.getInstance().session().recordedTimes();
					// One true slot is enough. {false, false, true} counts as recorded, and all
					// false means NO_RECORDS.
					for (int i = 0; i < times.length; i++) {
						if (times[i]) {
							recorded = true;
							break;
						}
					}

					if (!recorded) {
						enableControls(SearchJob.Command.NO_RECORDS);
					}
				}
				break;
			case POST_SEARCH_FRAME_STOPPED :
				// Falls through on purpose. A stop re-enables the controls and then checks for a
				// reserved command, while a skip only checks.
				enableControls(SearchJob.Command.STOPPED);
			case POST_SEARCH_FRAME_SKIPPED :
				// Check if there is command which need to be executed this time & calls it.
				int command = reservedCommand();
				if (command > 0) {
					Bundle reservedBundle = new Bundle();
					reservedBundle.putBoolean("RESERVED", true);
					onControl(command, reservedBundle);
					// Cleared after the replay, so a parked command runs once.
					setReservedCommand(0);
				}
				break;
			case POST_SEARCH_EXIT :
				if (!SiteListActivity.isCreated()) {
					Intent intent = new Intent(this, SiteListActivity.class);
					startActivity(intent);
					_currentActivity = false;
				}
				disconnect(ConnectType.CONNECT_TYPE_SEARCH);
				this.onBackPressed();
				break;
		}
	}

	/**
	 * Any new POST_SEARCH_* id needs a register line here, an unregister line below and a case in
	 * onPostMessage.
	 */
	@Override
	public void initializePostMap() {
		registerPostMessageId(POST_SEARCH_CONNECTED);
		registerPostMessageId(POST_SEARCH_DISCONNECTED);
		registerPostMessageId(POST_SEARCH_RECEIVE_DATE_LIST);
		registerPostMessageId(POST_SEARCH_RECEIVE_TIME_LIST);
		registerPostMessageId(POST_SEARCH_RECEIVE_EVENT_LIST);
		registerPostMessageId(POST_SEARCH_FRAME_STOPPED);
		registerPostMessageId(POST_SEARCH_FRAME_SKIPPED);
		registerPostMessageId(POST_SEARCH_EXIT);
	}

	@Override
	protected void finalizePostMap() {
		unregisterPostMessageId(POST_SEARCH_CONNECTED);
		unregisterPostMessageId(POST_SEARCH_DISCONNECTED);
		unregisterPostMessageId(POST_SEARCH_RECEIVE_DATE_LIST);
		unregisterPostMessageId(POST_SEARCH_RECEIVE_TIME_LIST);
		unregisterPostMessageId(POST_SEARCH_RECEIVE_EVENT_LIST);
		unregisterPostMessageId(POST_SEARCH_FRAME_STOPPED);
		unregisterPostMessageId(POST_SEARCH_FRAME_SKIPPED);
		unregisterPostMessageId(POST_SEARCH_EXIT);
	}
}
