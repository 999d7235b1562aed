/*
 * Edits an event-search query. onCreate reads the selected cameras, the event codes, and the begin
 * and end settings from the launching intent's extras, then builds a scrolling column of range,
 * camera and event selection views. The title bar's next action reads those views back, resolves
 * the "first" and "last" options against the session's recorded dates, and returns the values
 * under the same keys with RESULT_OK. The previous action finishes without setting a result. While
 * the screen is in front, RSearcherWrapper's background timer is cancelled and the screen closes
 * if that wrapper is neither connected nor connecting.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.search.SearchEventQueryCameraSelectionView;
import com.zennenor.android.rasmobile.activity.search.SearchEventQueryEventSelectionView;
import com.zennenor.android.rasmobile.activity.search.SearchEventQueryRangeSelectionView;
import com.zennenor.android.rasmobile.activity.view.TitleEventQueryView;
import com.zennenor.android.rasmobile.activity.view.list.ListItemHeaderView;
import com.zennenor.android.rasmobile.redx.RSearcherWrapper;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.zennenor.android.redx.RDate;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.sdk.util.DateTimeConverter;
import com.s1.android.s1mobile.R;

public class SearchEventQueryActivity extends BaseActivity {

	private static final boolean DEBUG_LOG = false;
	
	private static final int SCROLLVIEW_ID				= 70;

	/**
	 * Keys shared by the incoming and outgoing extras. The begin and end date-times travel as int
	 * arrays, packed and unpacked by DateTimeConverter.
	 */
	public static final String EVENT_QUERY_PARAM_CAMERAS	      	= "QUERY_PARAM_CAMERAS";
	public static final String EVENT_QUERY_PARAM_EVENTS      	= "QUERY_PARAM_EVENTS";
	public static final String EVENT_QUERY_PARAM_BEGIN_FROM_FIRST	= "QUERY_PARAM_BEGIN_FROM_FIRST";
	public static final String EVENT_QUERY_PARAM_BEGIN_FROM     = "QUERY_PARAM_BEGIN_FROM";
	public static final String EVENT_QUERY_PARAM_END_TO_LAST	= "QUERY_PARAM_END_TO_LAST";
	public static final String EVENT_QUERY_PARAM_END_TO     	= "QUERY_PARAM_END_TO";
	
	/**
	 * These initial values are all overwritten in onCreate from the launching extras.
	 */
	private boolean _fromFirst = true;
	private boolean _toLast = true;
	private RDateTime _begin = new RDateTime();
	private RDateTime _end = new RDateTime();
	private boolean[] _cameras = null;
	private int[] _events = null;
	/**
	 * Static, so it is shared by every instance; it holds the length of the camera flag array last
	 * read in onCreate.
	 */
	private static int _cameraCount = 0;
	
	private SearchEventQueryRangeSelectionView _beginView = null;
	private SearchEventQueryRangeSelectionView _endView = null;
	private SearchEventQueryCameraSelectionView _camerasView = null;
	private SearchEventQueryEventSelectionView _eventsView = null;
	
	/**
	 * Set in onCreate and cleared in onDestroy, so callers can check through isCreated whether an
	 * instance of this screen currently exists.
	 */
	private static boolean _isCreated = false;
	public static boolean isCreated() { return _isCreated; }
	
	@SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);

		// Phones are locked to portrait; tablets keep the default orientation.
		if(!SysInfoManager.isTablet()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		_isCreated = true;
		
		// The launching intent must carry the extras, and the camera flag array must be present,
		// because its length is read below.
		Bundle bundle = getIntent().getExtras();
		_cameras = bundle.getBooleanArray(EVENT_QUERY_PARAM_CAMERAS);
		_events = bundle.getIntArray(EVENT_QUERY_PARAM_EVENTS);
		_fromFirst = bundle.getBoolean(EVENT_QUERY_PARAM_BEGIN_FROM_FIRST);
		_begin = DateTimeConverter.dateTimeFromIntArray(bundle.getIntArray(EVENT_QUERY_PARAM_BEGIN_FROM));
		_toLast = bundle.getBoolean(EVENT_QUERY_PARAM_END_TO_LAST);
		_end = DateTimeConverter.dateTimeFromIntArray(bundle.getIntArray(EVENT_QUERY_PARAM_END_TO));
		// The camera count comes straight from the flag array, e.g. an array of 8 flags gives a
		// count of 8 for the camera selection view.
		_cameraCount = _cameras.length;
		
		// Layout nesting is root column, then scroll view, then inner column holding the rows; the
		// rows' 1-pixel margins leave gaps where the grey column background shows.
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.rgb(202, 202, 202));
		setContentView(mainLayout);

		ScrollView scrollview = new ScrollView(this);
		scrollview.setId(SCROLLVIEW_ID);
		scrollview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		scrollview.setBackgroundColor(Color.rgb(232, 232, 232));
		mainLayout.addView(scrollview);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.rgb(202, 202, 202));
		scrollview.addView(layout);

		layout.addView(getHeaderView(11212011, getString(R.string.RS_SELECT_RANGE)));

		// Each range row starts with its check state from the extras and shows the date and time
		// decoded from the matching int array.
		_beginView = getRangeSelectionView(0, _begin, getString(R.string.RS_FROM),
				getString(R.string.RS_FIRST), _fromFirst);
		layout.addView(_beginView);
		
		_endView = getRangeSelectionView(0, _end, getString(R.string.RS_TO),
				getString(R.string.RS_LAST), _toLast);
		layout.addView(_endView);

		layout.addView(getHeaderView(11212012, getString(R.string.RS_SELECT_CAMERAS)));

		_camerasView = getCameraSelectionView(0, _cameraCount, _cameras);
	    layout.addView(_camerasView);

		layout.addView(getHeaderView(11212012, getString(R.string.RS_SELECT_EVENTS)));

		_eventsView = getEventSelectionView(_events);
	    layout.addView(_eventsView);
    }

	@Override
	protected void onDestroy()
	{
		// The static flag is cleared before the superclass teardown runs.
		_isCreated = false;
		super.onDestroy();
	}
	
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

		// Returning to the foreground stops the background timer. Without a live or pending
		// connection the query cannot be run, so the screen closes itself.
		RSearcherWrapper.getInstance().cancelBackgroundTimer();
		if(!RSearcherWrapper.getInstance().isConnected() && !RSearcherWrapper.getInstance().isConnecting()) {
			finish();
		}
    }

    @Override
    public void onPause() {
        super.onPause();
			
		// The timer is restarted only when the screen is going to the background; when it is
		// finishing (prev, next or back) the timer is left alone.
		if(!isFinishing()) RSearcherWrapper.getInstance().startBackgroundTimer();
	}

	/**
	 * Header rows span the full width, wrap their height and get 1-pixel top and bottom margins as
	 * separators.
	 */
	protected ListItemHeaderView getHeaderView(int id, String text) {
		ListItemHeaderView view = new ListItemHeaderView(SearchEventQueryActivity.this);
		view.setId(id);
		view.setText(text);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.setMargins(0, 1, 0, 1);
		view.setLayoutParams(lparams);
		return view;
	}

	/**
	 * Builds a begin or end row: the check state goes to the constructor, and the date-time is
	 * split into its date and time parts for display.
	 */
	protected SearchEventQueryRangeSelectionView getRangeSelectionView(int id, RDateTime dateTime, String title, String checkText, boolean isChecked) {
		SearchEventQueryRangeSelectionView view = new SearchEventQueryRangeSelectionView(SearchEventQueryActivity.this, isChecked);
		view.setTitle(title);
		view.setCheckText(checkText);
		view.setDate(dateTime.date());
		view.setTime(dateTime.time());
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.setMargins(0, 0, 0, 1);
		view.setLayoutParams(lparams);
		return view;
	}

	/**
	 * Passes the count and the flag array from the extras so the view can show each camera's
	 * initial selection.
	 */
	protected SearchEventQueryCameraSelectionView getCameraSelectionView(int id, int cameraCount, boolean[] cameras) {
		SearchEventQueryCameraSelectionView view = new SearchEventQueryCameraSelectionView(SearchEventQueryActivity.this, cameraCount, cameras);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.setMargins(0, 0, 0, 1);
		view.setLayoutParams(lparams);
		return view;
	}

	/**
	 * The event codes are applied after the layout params are set.
	 */
	protected SearchEventQueryEventSelectionView getEventSelectionView(int[] events) {
		SearchEventQueryEventSelectionView view = new SearchEventQueryEventSelectionView(SearchEventQueryActivity.this);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		view.setEvents(events);
		return view;
	}
	
	/**
	 * Full-width, wrap-height params with a 1-pixel top margin.
	 */
	protected LinearLayout.LayoutParams getDivider()
	{
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.setMargins(0, 1, 0, 0);
		return lparams;
	}
	
	@Override
	protected int onPrepareCustomTitleBackgroundResource()
	{
		// The blank theme uses the add/edit title background; every other theme uses the standard
		// screen title background.
		return OemManager.Themes.isBlank() ? R.drawable.common_title_addedit : R.drawable.common_title_screen;
	}

	@Override
	protected ViewGroup onPrepareCustomTitleCreate()
	{
		// The title bar carries the prev/next actions that close this screen, with or without
		// returning a result.
		TitleEventQueryView titleView = new TitleEventQueryView(this);
		titleView.setId(11210100);
		titleView.setText(getString(R.string.RS_EVENT_QUERY));
		titleView.setBackgroundColor(Color.TRANSPARENT);
		titleView.setOnTitleEventListener(new TitleEventQueryView.OnTitleEventListener() {

			@Override
			public void onPrev()
			{
				finish();
			}

			@Override
			public void onNext()
			{
				// Fetched once and used for both ends of the range. For example, with recorded
				// dates on day 3 and day 5 and both boxes checked, the range becomes day 3 at
				// 00:00:00 through day 5 at 23:59:59.
				RDate[] recorded = RSearcherWrapper.getInstance().session().recordedDates();
				_fromFirst = _beginView.isChecked();
				if(_fromFirst && recorded.length > 0) {
					// Checking "first" ignores the date shown in the begin view and uses the
					// earliest recorded date at 00:00:00. With no recorded dates, the date shown
					// in the begin view is used instead.
					_begin.setDate(recorded[0]);
					_begin.time().set(0, 0, 0);
				} else {
					_begin.set(_beginView.getSelectedDateTime());
				}

				_toLast = _endView.isChecked();
				if(_toLast && recorded.length > 0) {
					// Checking "last" uses the final recorded date at 23:59:59, so the whole last
					// day is included. With no recorded dates, the end view's date is used instead.
					_end.setDate(recorded[recorded.length - 1]);
					_end.time().set(23, 59, 59);
				} else {
					_end.set(_endView.getSelectedDateTime());
				}

				// The selections read back from the views replace the arrays taken from the
				// launching extras.
				_cameras = _camerasView.getSelectedCameraList();
				_events = _eventsView.getEvents();
				
				// The result uses the same keys and encodings that onCreate reads, so the returned
				// bundle can be passed back in as launch extras.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBooleanArray(EVENT_QUERY_PARAM_CAMERAS, _cameras);
				bundle.putIntArray(EVENT_QUERY_PARAM_EVENTS, _events);
				bundle.putBoolean(EVENT_QUERY_PARAM_BEGIN_FROM_FIRST, _fromFirst);
				bundle.putIntArray(EVENT_QUERY_PARAM_BEGIN_FROM, DateTimeConverter.dateTimeToIntArray(_begin));
				bundle.putBoolean(EVENT_QUERY_PARAM_END_TO_LAST, _toLast);
				bundle.putIntArray(EVENT_QUERY_PARAM_END_TO, DateTimeConverter.dateTimeToIntArray(_end));
				intent.putExtras(bundle);
				// The result is set before finish so it is delivered to the calling activity.
				setResult(RESULT_OK, intent);

				finish();
			}
		});
		
		return titleView;
	}
}
