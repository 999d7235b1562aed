/*
 * Shows a date picker with three drum wheels, for year (1990 to 2037), month and day, on top of
 * BaseDrumPicker. `init` builds the wheel labels and adds the wheels. It then registers an
 * internal position listener on the base class that keeps `mYear`, `mMonth` and `mDay` in step
 * with the wheels. When the year or month changes, that listener limits the day to the month's
 * length and hides the day entries past it. The caller's listener is stored separately and runs
 * after this bookkeeping.
 */
package com.zennenor.android.rasmobile.activity.view.drumpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.View;

public class DateDrumPicker extends BaseDrumPicker {
	private String[] YEARS = null;
	private String[] MONTHES = null;
	private String[] DAYS = null;
	private int _yearBegin = 0;
	private int _yearEnd = 0;
	private int _yearCount = 0;

	/**
	 * Start values match the positions `init` selects.
	 */
	private int mYear = 2013;
	private int mMonth = 12;
	private int mDay = 31;

	public final static int ITEM_COUNT = 3;

	public final static int DEFAULT_WHEEL_HEIGHT_DIP = 225;
	public final static int DEFAULT_WHEEL_WIDTH_DIP = 80;
	private BaseDrumPicker.OnPositionChangedListener mListener = null;

	public DateDrumPicker(final Context context) {
		this(context, null);
	}

	public DateDrumPicker(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public int getYear() {
		return mYear;
	}

	public void setYear(int year) {
		if (year < _yearBegin || year > _yearEnd)
			return;

		// Wheel 0 holds years as offsets from `_yearBegin`, so 2013 becomes index 23.
		setPosition(0, year - _yearBegin);
	}

	public int getMonth() {
		return mMonth;
	}

	public void setMonth(int month) {
		if (month < 1 || month > 12)
			return;

		setPosition(1, month - 1);
	}

	public int getDay() {
		return mDay;
	}

	public void setDay(int day) {
		if (day < 1 || day > 31)
			return;

		setPosition(2, day - 1);
	}

	public void init() {
		_yearBegin = 1990;
		_yearEnd = 2037;
		
		_yearCount = _yearEnd - _yearBegin + 1;

		YEARS = new String[_yearCount];
		for (int i = 0; i < _yearCount; ++i) {
			YEARS[i] = "" + (_yearBegin + i);
		}

		MONTHES = new String[12];
		for (int i = 0; i < 12; ++i) {
			MONTHES[i] = "" + (i + 1);
		}

		DAYS = new String[31];
		for (int i = 0; i < 31; ++i) {
			DAYS[i] = "" + (i + 1);
		}

		addRow(YEARS, 160, DEFAULT_WHEEL_HEIGHT_DIP);
		addRow(MONTHES, DEFAULT_WHEEL_WIDTH_DIP, DEFAULT_WHEEL_HEIGHT_DIP);
		addRow(DAYS, DEFAULT_WHEEL_WIDTH_DIP, DEFAULT_WHEEL_HEIGHT_DIP);

		setPosition(0, 2013 - _yearBegin);
		setPosition(1, 12 - 1);
		setPosition(2, 31 - 1);

		// Registered through `super` so that this class's override, which only stores the caller's
		// listener, cannot replace the internal handler.
		super.setOnPostionChangedListener(new OnPositionChangedListener() {
			@Override
			public void onPositionChanged(int itemPos, int pos) {
				switch (itemPos) {
				case 0:
					mYear = Integer.parseInt(YEARS[pos]);
					// `MonthDisplayHelper` takes a zero-based month, hence `mMonth - 1`.
					MonthDisplayHelper monthHelper = new MonthDisplayHelper(mYear, mMonth - 1);
					int days = monthHelper.getNumberOfDaysInMonth();
					// For example, with day 31 selected and the month changed to February 2013,
					// days is 28, so the day wheel moves to index 27 (day 28).
					if (mDay > days)
						setPosition(2, days - 1);
					// Indexes 28 to 30 are days 29 to 31; each is shown only if it falls inside
					// the month.
					for (int d = 28; d < 31; ++d) {
						if (d < days)
							showScrollItem(2, d, true);
						else
							showScrollItem(2, d, false);
					}
					break;
				case 1:
					mMonth = Integer.parseInt(MONTHES[pos]);
					monthHelper = new MonthDisplayHelper(mYear, mMonth - 1);
					days = monthHelper.getNumberOfDaysInMonth();
					if (mDay > days)
						setPosition(2, days - 1);
					for (int d = 28; d < 31; ++d) {
						if (d < days)
							showScrollItem(2, d, true);
						else
							showScrollItem(2, d, false);
					}
					break;
				case 2:
					mDay = Integer.parseInt(DAYS[pos]);
					break;
				}

				// The caller's listener hears the change only after the fields and the day wheel
				// are updated.
				if (mListener != null)
					mListener.onPositionChanged(itemPos, pos);
			}
		});
	}

	@Override
	public void setOnPostionChangedListener(BaseDrumPicker.OnPositionChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fixes the height at 225 dip converted to pixels, keeping the parent's measure mode; the
		// width spec passes through unchanged.
		int heightSize = (int) (DEFAULT_WHEEL_HEIGHT_DIP * Util.getDisplayScale(this.getContext()));
		int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.getMode(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightSpec);
	}
}
