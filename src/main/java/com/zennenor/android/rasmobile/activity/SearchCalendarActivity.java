/*
 * Shows a calendar of recorded days above an hourly timeline of recorded times, and returns a
 * chosen time of day to the activity that started it. Selecting a day stores it in _searchDay,
 * posts CALENDAR_EVENT_GET_TIME_LIST to show a wait dialog, and asks RSearcherWrapper for that
 * day's time list. When message 100160020 is posted, the timeline is refreshed from the session
 * and the dialog is dismissed 1.5 seconds later. Tapping an hour opens a time picker, and the
 * picked time goes into the result Intent before the activity closes.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.dialog.TimePickerDialog;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.activity.search.SearchCalendar;
import com.zennenor.android.rasmobile.activity.search.SearchTimeTable;
import com.zennenor.android.rasmobile.activity.view.RecordTimeLine;
import com.zennenor.android.rasmobile.activity.view.TitleView;
import com.zennenor.android.rasmobile.redx.RSearcherWrapper;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.StringManager;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.zennenor.android.redx.RDate;
import com.s1.android.s1mobile.R;

import java.util.Timer;
import java.util.TimerTask;

public class SearchCalendarActivity extends MessageBaseActivity implements GestureDetector.OnGestureListener {
	static final String TAG = SearchCalendarActivity.class.getSimpleName();
	static final boolean DEBUG = false;

	/**
	 * Registered in initializePostMap and posted on each day selection; onPostMessage handles it
	 * by showing the wait dialog.
	 */
	public static final int CALENDAR_EVENT_GET_TIME_LIST = 2091772920;
	static final int DAY_SELECT_DELAY = 1500;
	
	static final int MOVE_TO_HOUR_RADIO_ID = 582752414;

	LinearLayout _mainLayout;
	
	SearchCalendar _calendar;
	SearchTimeTable _recordTimeLine;

	Handler _handler = null;
	/**
	 * Shared by both message cases: null means no dialog is showing, so several day selections in
	 * a row reuse one dialog, and the delayed dismissal resets it to null.
	 */
	ProgressDialog _progressDialog = null;

	/**
	 * The day whose time list is requested; it starts as a fresh RDate unless the launching Intent
	 * carries a date.
	 */
	RDate _searchDay = new RDate();

	// Gesture
	private GestureDetector mGestureDetector;

	@SuppressLint("NewApi")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Phones are locked to portrait, while tablets keep the default orientation handling.
		if (!SysInfoManager.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// init code
		_handler = new Handler();
		// Passed to the calendar below. Every OnGestureListener callback in this class returns
		// false, so no gesture is consumed here.
		mGestureDetector = new GestureDetector(this, this);

		_mainLayout = new LinearLayout(this);
		_mainLayout.setId(11214300);
		_mainLayout.setOrientation(LinearLayout.VERTICAL);
		_mainLayout.setBackgroundColor(MintColor.getColor(_mainLayout.getId()));

		// The session's recorded dates are handed to the calendar, which receives them as its
		// marked days.
		RDate[] markedDays = RSearcherWrapper.getInstance().session().recordedDates();
		_searchDay = new RDate();

		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			// When the extras bundle exists, all three keys are read; a key that is absent yields
			// 0 from getInt.
			if (bundle != null) {
				_searchDay.set(bundle.getInt("SEARCH_DATE_YEAR"), bundle.getInt("SEARCH_DATE_MONTH"), bundle.getInt("SEARCH_DATE_DAY"));
			}
		}

		_calendar = new SearchCalendar(this, markedDays);
		_calendar.setCurrent(_searchDay.year(), _searchDay.month(), _searchDay.day());
		_calendar.setGestureDetector(mGestureDetector);
		// onMonthChanged is empty, so only a day selection triggers a request.
		_calendar.setOnMintCalendarListener(new SearchCalendar.OnMintCalendarListener() {
			@Override
			public void onMonthChanged(int year, int month) {
			}

			@Override
			public void onDaySelected(int year, int month, int day) {
				_searchDay.set(year, month, day);

				// The wait-dialog message is posted before the time list request is sent.
				postMessage(CALENDAR_EVENT_GET_TIME_LIST, null);
				RSearcherWrapper.getInstance().requestTimeList(_searchDay, false);
			}
		});

		_mainLayout.addView(_calendar);

		LinearLayout.LayoutParams layoutParams = null;
		// MATCH_PARENT makes timelayout take the height left under the calendar, and
		// Gravity.BOTTOM pins the title and timeline to its bottom edge.
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout timelayout = new LinearLayout(this);
		timelayout.setOrientation(LinearLayout.VERTICAL);
		timelayout.setGravity(Gravity.BOTTOM);
		timelayout.setBackgroundColor(0);
		_mainLayout.addView(timelayout, layoutParams);

		Resources r = getResources();
		DisplayMetrics m = r.getDisplayMetrics();

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The left margin scales with screen density; for example, a density of 2.0 gives 16
		// pixels.
		layoutParams.setMargins((int) (m.density * 8), 0, 0, 0);

		TextView timeLineTitleView = new TextView(this);
		timeLineTitleView.setId(11214315);
		timeLineTitleView.setText(R.string.RS_TIME_LAPSE);
		timeLineTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
		timeLineTitleView.setTypeface(MintFont.getFont(0));
		timeLineTitleView.setPadding(MetricUtil.getPixelsFromDP(6.0f), MetricUtil.getPixelsFromDP(18.0f), 0, 0);
		timeLineTitleView.setTextColor(MintColor.getColor(timeLineTitleView.getId()));
		timeLineTitleView.setBackgroundColor(0);
		timeLineTitleView.setLayoutParams(layoutParams);
		timeLineTitleView.setGravity(Gravity.BOTTOM);
		timelayout.addView(timeLineTitleView);

		// The timeline is seeded with the session's current hours, and the 100160020 message
		// refreshes it from the same session later.
		boolean[] recordedTimes = RSearcherWrapper.getInstance().session().recordedTimes();
		_recordTimeLine = new SearchTimeTable(this);
		_recordTimeLine.setRecordedTimes(recordedTimes);
		_recordTimeLine.setOnRecodedTimeSelect(getOnRecodedTimeSelectListener());

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_recordTimeLine.setLayoutParams(layoutParams);

		timelayout.addView(_recordTimeLine, layoutParams);

		// Wraps _mainLayout and repeats its background color so the whole content area matches.
		LinearLayout scrollView = new LinearLayout(this);
		scrollView.addView(_mainLayout);
		scrollView.setBackgroundColor(MintColor.getColor(_mainLayout.getId()));

		setContentView(scrollView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The background timer is cancelled while the activity is in the foreground; onPause
		// starts it again.
		RSearcherWrapper.getInstance().cancelBackgroundTimer();

		// Finishes at once if the wrapper is neither connected nor attempting to connect.
		if (!RSearcherWrapper.getInstance().isConnected() && !RSearcherWrapper.getInstance().isConnecting()) {
			finish();
			return;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Skipped when the activity is finishing, for example after onBackPressed from the time
		// picker, so the timer starts only when this screen may come back.
		if (!this.isFinishing()) {
			RSearcherWrapper.getInstance().startBackgroundTimer();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}
	}

	/**
	 * Each hour tap builds a TimePickerDialog preset to hour:00:00, with the RS_GOTO string and
	 * the session's recorded times.
	 */
	RecordTimeLine.OnRecodedTimeSelectListener getOnRecodedTimeSelectListener() {
		return new RecordTimeLine.OnRecodedTimeSelectListener() {
			@Override
			public void OnRecodedTimeSelect(int hour) {
				TimePickerDialog timePickerDlg = new TimePickerDialog(SearchCalendarActivity.this, hour, 0, 0, StringManager.getString(R.string.RS_GOTO), new TimePickerDialog.OnTimePcikerDialogListener() {
					@Override
					public void onTimeSelected(int hour, int minute, int second) {
						Bundle results = new Bundle();
						results.putInt("SEARCH_TIME_HOUR", hour);
						results.putInt("SEARCH_TIME_MINUTES", minute);
						results.putInt("SEARCH_TIME_SECONDS", second);

						Intent data = new Intent();
						data.putExtras(results);
						// setResult runs before onBackPressed, so the caller receives RESULT_OK
						// with the hour, minute and second extras when the activity closes.
						setResult(Activity.RESULT_OK, data);
						onBackPressed();
					}
				}, RSearcherWrapper.getInstance().session().recordedTimes());

				timePickerDlg.show();
			}
		};
	}

	/**
	 * Each gesture callback in this group returns false and does no work.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	protected int onPrepareCustomTitleBackgroundResource() {
		// A blank theme gets the add/edit title background; any other theme gets the screen title
		// background.
		return OemManager.Themes.isBlank() ? R.drawable.common_title_addedit : R.drawable.common_title_screen;
	}

	@Override
	protected ViewGroup onPrepareCustomTitleCreate() {
		String gotoString = getString(R.string.RS_CALENDAR);
		TitleView title = new TitleView(this);
		title.setId(11210100);
		title.setText(gotoString);
		return title;
	}

	@Override
	public void initializePostMap() {
		// The same two ids are removed again in finalizePostMap, so these registrations stay
		// paired.
		registerPostMessageId(100160020);
		registerPostMessageId(CALENDAR_EVENT_GET_TIME_LIST);
	}

	@Override
	protected void finalizePostMap() {
		unregisterPostMessageId(100160020);
		unregisterPostMessageId(CALENDAR_EVENT_GET_TIME_LIST);
	}

	@Override
	public void onPostMessage(int msg, Bundle bundle) {
		switch (msg) {
		case 100160020:
			// Each 100160020 message creates its own Timer. The TimerTask runs off the UI thread,
			// so the dialog is dismissed through runOnUiThread.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (_progressDialog != null) {
								_progressDialog.dismiss();
								_progressDialog = null;
							}
						}
					});
				}
			}, 1500);

			// The timeline is updated right away, while the wait dialog remains visible until the
			// delayed task runs.
			_recordTimeLine.setRecordedTimes(RSearcherWrapper.getInstance().session().recordedTimes());

			break;

		case CALENDAR_EVENT_GET_TIME_LIST:
			// The null check stops a second dialog from stacking when days are selected again
			// before the dismissal runs.
			if (_progressDialog == null) {
				_progressDialog = ProgressDialog.show(this, "", StringManager.getString(R.string.RS_PLEASE_WAIT_A_FEW_SECONDS), true);
			}

			break;
		}
	}
}
