/*
 * Shows the event search results of the current connection as a scrolling list and lets the user
 * refine the query or pick one event. onCreate builds the list, takes the session's last query or
 * a default one, and either shows the events the session already holds or calls query. query shows
 * a progress dialog and asks RSearcherWrapper for events. The answer arrives as the
 * POST_SEARCH_RECEIVE_EVENT_LIST message, whose handler closes the dialog and redraws the list
 * from the session. The title's next button opens SearchEventQueryActivity with _condition, and
 * its result runs a new query.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.search.SearchEventListItem;
import com.zennenor.android.rasmobile.activity.view.TitleEventView;
import com.zennenor.android.rasmobile.redx.RSearcherWrapper;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.zennenor.android.redx.RDate;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.REvent;
import com.zennenor.android.redx.REventQueryCondition;
import com.zennenor.android.sdk.util.DateTimeConverter;
import com.s1.android.s1mobile.R;

import java.util.Arrays;

/**
 * Lists the events of the current search connection that match a query; Filter changes the
 * query, and a tapped event goes back to the caller as the activity result.
 */
public class SearchEventListActivity extends MessageBaseActivity {

	/**
	 * Ties the filter screen's result to this activity in onActivityResult.
	 */
	private static final int SEARCH_REQUEST_CODE_QUERY = 11;

	private LinearLayout _listLayout = null;
	private ProgressDialog _progressDialog = null;
	/**
	 * The query shown now; the filter screen opens with it, and every query replaces it.
	 */
	private REventQueryCondition _condition = null;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Phones are held in portrait; tablets may rotate.
		if (!SysInfoManager.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(MintColor.getColor(11214200));
		_listLayout = new LinearLayout(this);
		_listLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(_listLayout);
		setContentView(scrollView);

		// The last query of this connection is shown again; the first one takes every camera and
		// every supported event from the first recorded day up to the frame the caller shows.
		RSearcherWrapper.Session session = RSearcherWrapper.getInstance().session();
		if (session.lastEventQueryCondition() != null) {
			_condition = session.lastEventQueryCondition();
		} else {
			Bundle bundle = getIntent().getExtras();
			// Every camera starts selected: the array has one true entry per camera the caller
			// counts.
			boolean[] cameras = new boolean[bundle.getInt(SearchActivity.EVENT_SEARCH_CAMERA_COUNT)];
			Arrays.fill(cameras, true);
			RDateTime begin = new RDateTime();
			RDate[] recorded = session.recordedDates();
			// With no recorded dates, begin keeps what a new RDateTime holds and only its time is
			// set to midnight.
			if (recorded != null && recorded.length > 0) {
				begin.setDate(recorded[0]);
			}
			// The first day is taken from 00:00:00, so all of it is searched.
			begin.time().set(0, 0, 0);
			RDateTime end = DateTimeConverter.longToDateTime(bundle.getLong(SearchActivity.EVENT_SEARCH_END_TIME_ID));
			_condition = REventQueryCondition.create(cameras, begin, end, RSearcherWrapper.getInstance().getSupportEvents());
		}

		// Stored events are reused only when a last query exists; with a query but no events, that
		// query runs again.
		if (session.lastEventQueryCondition() != null && session.events() != null) {
			showEvents(session.events());
		} else {
			query(_condition);
		}
	}

	@Override
	public void initializePostMap() {
		// Registers for the message that query's answer arrives as; finalizePostMap removes the
		// same id.
		registerPostMessageId(SearchActivity.POST_SEARCH_RECEIVE_EVENT_LIST);
	}

	@Override
	protected void finalizePostMap() {
		unregisterPostMessageId(SearchActivity.POST_SEARCH_RECEIVE_EVENT_LIST);
	}

	@Override
	public void onPostMessage(int id, Bundle params) {
		if (id == SearchActivity.POST_SEARCH_RECEIVE_EVENT_LIST) {
			// The dialog may already be gone if the user cancelled it, since query makes it
			// cancelable.
			if (_progressDialog != null) {
				_progressDialog.dismiss();
				_progressDialog = null;
			}
			// The events are read from the session, not from params, so the session must hold them
			// before this message is posted.
			showEvents(RSearcherWrapper.getInstance().session().events());
		}
	}

	private void query(REventQueryCondition condition) {
		_condition = condition;
		// Indeterminate and cancelable; cancelling closes only the dialog, and a later answer
		// still redraws the list.
		_progressDialog = ProgressDialog.show(this, null, getString(R.string.RS_PLEASE_WAIT_WHILE_LOADING), true, true);
		RSearcherWrapper.getInstance().queryEvent(condition);
	}

	private void showEvents(REvent[] events) {
		// Each call rebuilds the whole list, so a new answer never adds to old rows.
		_listLayout.removeAllViews();

		// Null and empty results both give one centered 40 dip row with the no-data text instead
		// of rows.
		if (events == null || events.length == 0) {
			TextView empty = new TextView(this);
			empty.setText(R.string.RS_NO_EVENT_DATA);
			empty.setTextColor(Color.WHITE);
			empty.setGravity(Gravity.CENTER);
			_listLayout.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getPixelsFromDIP(40)));
			return;
		}

		for (REvent event : events) {
			SearchEventListItem item = new SearchEventListItem(this);
			item.setEvent(event, event.index());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchEventListItem selected = (SearchEventListItem) v;
					Intent intent = new Intent();
					// The caller reads these two extras from the RESULT_OK intent.
					intent.putExtra("SEARCH_EVENT_RESULT_CAMERA", selected.getCamera());
					intent.putExtra("SEARCH_EVENT_RESULT_INDEX", selected.getIndex());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getPixelsFromDIP(40));
			// The 1 px bottom margin leaves the background showing between rows as a divider line.
			lparams.setMargins(0, 0, 0, 1);
			_listLayout.addView(item, lparams);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled filter screen leaves the list and _condition as they were.
		if (requestCode == SEARCH_REQUEST_CODE_QUERY && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			int[] events = bundle.getIntArray(SearchEventQueryActivity.EVENT_QUERY_PARAM_EVENTS);
			// A filter result without an event list searches every supported event type.
			query(REventQueryCondition.create(bundle.getBooleanArray(SearchEventQueryActivity.EVENT_QUERY_PARAM_CAMERAS),
					DateTimeConverter.dateTimeFromIntArray(bundle.getIntArray(SearchEventQueryActivity.EVENT_QUERY_PARAM_BEGIN_FROM)),
					DateTimeConverter.dateTimeFromIntArray(bundle.getIntArray(SearchEventQueryActivity.EVENT_QUERY_PARAM_END_TO)),
					events != null ? events : RSearcherWrapper.getInstance().getSupportEvents()));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The background timer is stopped while this screen is in front and started again in
		// onPause.
		RSearcherWrapper.getInstance().cancelBackgroundTimer();

		// The list belongs to a live connection, so the screen closes once there is neither a
		// connection nor one being made.
		if (!RSearcherWrapper.getInstance().isConnected() && !RSearcherWrapper.getInstance().isConnecting()) {
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// A finishing activity does not start the timer, so leaving this screen for the previous
		// one keeps it stopped.
		if (!isFinishing()) {
			RSearcherWrapper.getInstance().startBackgroundTimer();
		}
	}

	@Override
	protected int onPrepareCustomTitleBackgroundResource() {
		// The blank theme uses the add/edit title background; other themes use the screen title
		// background.
		return OemManager.Themes.isBlank() ? R.drawable.common_title_addedit : R.drawable.common_title_screen;
	}

	@Override
	protected ViewGroup onPrepareCustomTitleCreate() {
		TitleEventView titleView = new TitleEventView(this);
		titleView.setId(11210100);
		titleView.setText(getString(R.string.RS_EVENT));
		titleView.setBackgroundColor(Color.TRANSPARENT);
		titleView.setOnTitleEventListener(new TitleEventView.OnTitleEventListener() {
			@Override
			public void onPrev() {
				finish();
			}

			@Override
			public void onNext() {
				// The filter screen opens with the query shown now.
				Intent intent = new Intent(SearchEventListActivity.this, SearchEventQueryActivity.class);
				intent.putExtra(SearchEventQueryActivity.EVENT_QUERY_PARAM_CAMERAS, _condition.cameras());
				intent.putExtra(SearchEventQueryActivity.EVENT_QUERY_PARAM_EVENTS, _condition.events());
				// Both ends are sent as explicit times rather than as the first or last recorded
				// moment.
				intent.putExtra(SearchEventQueryActivity.EVENT_QUERY_PARAM_BEGIN_FROM_FIRST, false);
				intent.putExtra(SearchEventQueryActivity.EVENT_QUERY_PARAM_BEGIN_FROM, DateTimeConverter.dateTimeToIntArray(_condition.begin()));
				intent.putExtra(SearchEventQueryActivity.EVENT_QUERY_PARAM_END_TO_LAST, false);
				intent.putExtra(SearchEventQueryActivity.EVENT_QUERY_PARAM_END_TO, DateTimeConverter.dateTimeToIntArray(_condition.end()));
				startActivityForResult(intent, SEARCH_REQUEST_CODE_QUERY);
			}
		});

		return titleView;
	}
}
