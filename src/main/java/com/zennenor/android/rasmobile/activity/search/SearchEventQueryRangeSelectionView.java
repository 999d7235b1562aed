/*
 * A two-row panel for choosing one end of a search time range: the top row holds a title and a
 * check item, and the bottom row holds a date button and a time button that open picker dialogs.
 * Both pickers start from the stored _dateTime and return their result through setDate or setTime,
 * which update that value and the button label together. While the check item is checked, the two
 * buttons are disabled, so the stored date and time can only be edited once it is cleared. Callers
 * read the outcome through isChecked and getSelectedDateTime.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.dialog.DatePickerDialog;
import com.zennenor.android.rasmobile.activity.dialog.TimePickerDialog;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.activity.view.list.ListItemCheckView;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.StringManager;
import com.zennenor.android.rasmobile.util.TimeStringUtil;
import com.zennenor.android.redx.RDate;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.RTime;
import com.s1.android.s1mobile.R;

@SuppressLint("ViewConstructor")
public class SearchEventQueryRangeSelectionView extends LinearLayout {

	@SuppressWarnings("unused")
	private static final boolean DEBUG_LOG = false;
	private static final String TAG = SearchEventQueryRangeSelectionView.class.getSimpleName();

	/**
	 * Kept for building child views and dialogs after the constructor returns.
	 */
	private Context _context = null;

	private TextView _titleView = null;
	private ListItemCheckView _checkView = null;
	private Button _dateView = null;
	private Button _timeView = null;
	/**
	 * A single mutable value edited by both pickers and by the public setters; getSelectedDateTime
	 * hands out this same object.
	 */
	private RDateTime _dateTime = new RDateTime();
	
	/**
	 * Mirrors the check item; it is set from the constructor argument and updated by the check
	 * listener.
	 */
	private boolean _isChecked = true;

	// ************************************* //
	// Constructor / Initialize
	// ************************************* //
	public SearchEventQueryRangeSelectionView(Context context, boolean checked) {
		super(context);
		_context = context;
		_isChecked = checked;
		// _isChecked must be set before bootstrap, because the check item is created with it as
		// its starting state.
		bootstrap();
	}

	private void bootstrap() {
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();

		// Vertical: row one is the title/check row, row two is the date/time row.
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(MintColor.getColor(11212200));
		
		// Title (or All, Start) + Check (Select)
		LinearLayout checkWidget = new LinearLayout(_context);
		// Each row is 45dp tall; MetricUtil converts dp to pixels.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MetricUtil.getPixelsFromDIP(45));
		lparams.weight = 1.0f;
		addView(checkWidget, lparams);
		{
			_titleView = null;
			_titleView = new TextView(_context);
			_titleView.setId(11214111);
			_titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			_titleView.setTypeface(MintFont.getFont(1));
			// The title's own id is reused as the key for its text color.
			_titleView.setTextColor(MintColor.getColor(_titleView.getId()));
			_titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params1.weight = 1.0f;
			// Margins are dp scaled by screen density, e.g. 20dp at density 2.0 gives a 40px left
			// margin.
			params1.setMargins((int)(20*dm.density), (int)(8*dm.density), 0, (int)(8*dm.density));
			checkWidget.addView(_titleView, params1);
			
			// When the item is checked, the date/time choice does not apply, so the buttons are
			// disabled; clearing it re-enables them. _isChecked is kept in step so isChecked
			// reports the latest state.
			_checkView = new ListItemCheckView(_context, _isChecked, new ListItemCheckView.OnCheckListener() {
				@Override
				public void onChecked(boolean checked) {
					_isChecked = checked;
					if ( checked ) {
						_dateView.setEnabled(false);
						_timeView.setEnabled(false);
					} else {						
						_dateView.setEnabled(true);
						_timeView.setEnabled(true);
					}
				}
			});
			_checkView.removeEmptySpaceBetweenTextAndCheckViewAs((int)(8*dm.density));
			_checkView.setTextGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			_checkView.setTextColor(MintColor.getColor(11214112));
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params4.weight = 1.0f;
			params4.gravity = (Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			params4.setMargins(0, (int)(8*dm.density), 0, (int)(8*dm.density));
			checkWidget.addView(_checkView, params4);
		}

		// Date
		LinearLayout actionWidget = null;
		actionWidget = new LinearLayout(_context);
		{
			LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MetricUtil.getPixelsFromDIP(45));
			params5.weight = 1.0f;
			addView(actionWidget, params5);

			LinearLayout datetime = new LinearLayout(_context);
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params8.weight = 1.0f;
			params8.setMargins(0, 0, 0, (int)(10*dm.density));
			actionWidget.addView(datetime, params8);
			{
				// The buttons start with no text; their labels appear only once setDate or setTime
				// is called.
				_dateView = new Button(_context, null, android.R.attr.textAppearanceButton);
				_dateView.setBackgroundResource(R.drawable.mint_default_btn);
				_dateView.setTextColor(this.getResources().getColorStateList(R.color.mint_default_btn_text));
				_dateView.setTypeface(MintFont.getFont(0));
				_dateView.setGravity(Gravity.CENTER);
				_dateView.setClickable(true);
				_dateView.setFocusable(true);
				_dateView.setFocusableInTouchMode(false);
				_dateView.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog opens on the currently stored date, and its result goes
						// through setDate so the value and the label change together.
						DatePickerDialog dlg = new DatePickerDialog(_context, _dateTime.date().year(), _dateTime.date().month(), _dateTime.date().day(), StringManager.getString(R.string.RS_DONE), new DatePickerDialog.OnDatePcikerDialogListener() {
							@Override
							public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
								setDate(year, monthOfYear, dayOfMonth);
							}
						});
						dlg.show();
					}
				});
				LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params10.weight = 1.0f;
				params10.gravity = Gravity.CENTER_VERTICAL;
				params10.setMargins((int)(20*dm.density), 0, (int)(4*dm.density), 0);
				datetime.addView(_dateView, params10);
			}
			// Time
			{
				_timeView = new Button(_context, null, android.R.attr.textAppearanceButton);
				_timeView.setBackgroundResource(R.drawable.mint_default_btn);
				_timeView.setTextColor(this.getResources().getColorStateList(R.color.mint_default_btn_text));
				_timeView.setTypeface(MintFont.getFont(0));
				_timeView.setGravity(Gravity.CENTER);
				_timeView.setClickable(true);
				_timeView.setFocusable(true);
				_timeView.setFocusableInTouchMode(false);
				_timeView.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same pattern as the date button: the dialog is seeded from the stored
						// hour, minute and second, and its result is routed through setTime.
						TimePickerDialog dlg = new TimePickerDialog(_context, _dateTime.time().hour(), _dateTime.time().minute(), _dateTime.time().second(), StringManager.getString(R.string.RS_DONE), new TimePickerDialog.OnTimePcikerDialogListener() {
							@Override
							public void onTimeSelected(int hourOfDay, int minute, int second) {
								setTime(hourOfDay, minute, second);
							}
						});
						dlg.show();
					}
				});

				LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params11.setMargins((int)(4*dm.density), 0, (int)(20*dm.density), 0);
				params11.weight = 1.0f;
				params11.gravity = Gravity.CENTER_VERTICAL;
				datetime.addView(_timeView, params11);
			}
			
			// A transparent spacer weighted 3 against the date/time pair's 1 shares the row's
			// width with that pair.
			FrameLayout emptySpace = new FrameLayout(_context);
			emptySpace.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params12.weight = 3.0f;
			actionWidget.addView(emptySpace, params12);

		}

		// Sets the buttons to match the starting check state, the same way the listener does for
		// later changes.
		if (_checkView.getChecked()) {
			_dateView.setEnabled(false);
			_timeView.setEnabled(false);
		} else {
			_dateView.setEnabled(true);
			_timeView.setEnabled(true);
		}
	}

	public void setTitle(String txt) {
		if ( _titleView != null ) {
			_titleView.setText(txt);
		}
	}

	public void setCheckText(String txt) {		
		if ( _checkView != null ) {
			_checkView.setText(txt);
		}
	}

	/**
	 * Changes the stored date in place and redraws the label from it, so the label always shows
	 * _dateTime rather than the raw arguments.
	 */
	public void setDate(int year, int monthOfYear, int dayOfMonth) {
		_dateTime.date().set(year, monthOfYear, dayOfMonth);
		if ( _dateView != null ) {
			_dateView.setText(TimeStringUtil.getInstance().getDateText(_dateTime.date()));
		}
	}
	/**
	 * Replaces the date part from an RDate, then formats the label the same way as the int
	 * overload.
	 */
	public void setDate(RDate date) {
		_dateTime.setDate(date);
		if ( _dateView != null ) {
			_dateView.setText(TimeStringUtil.getInstance().getDateText(_dateTime.date()));
		}
	}

	/**
	 * The label follows the 12/24-hour setting as reported by TimeStringUtil.
	 */
	public void setTime(int hourOfDay, int minute, int second) {
		_dateTime.time().set(hourOfDay, minute, second);
		if ( _timeView != null ) {
			_timeView.setText(TimeStringUtil.getInstance().getTimeText(_dateTime.time(), TimeStringUtil.getInstance().is24HourFormat()));
		}
		
	}
	public void setTime(RTime time) {
		_dateTime.setTime(time);
		if ( _timeView != null ) {
			_timeView.setText(TimeStringUtil.getInstance().getTimeText(_dateTime.time(), TimeStringUtil.getInstance().is24HourFormat()));
		}
	}

	/**
	 * Returns the field itself, so later setDate or setTime calls change what a caller already
	 * holds.
	 */
	public RDateTime getSelectedDateTime() {
		return _dateTime;
	}
	
	/**
	 * True means the check item is ticked and the date/time buttons are disabled.
	 */
	public boolean isChecked() {
		return _isChecked;
	}

}
