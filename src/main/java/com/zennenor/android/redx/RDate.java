/*
 * A calendar date held as three ints, where zero in any part marks it as unset. It can be copied
 * in place with set, compared field by field, printed zero-padded, and sent through an Android
 * Parcel as three ints in year, month, day order.
 */
package com.zennenor.android.redx;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class RDate implements Parcelable {
	private final static String	TAG = RDate.class.getSimpleName();
	private final static boolean	DEBUG_LOG	= false;

	private int			_year = 0;
	private int			_month = 0;
	private int			_day = 0;

	public RDate() {
	}
	
	public RDate(int year, int month, int day) {
		_year = year;
		_month = month;
		_day = day;
	}
	
	public void set(RDate rhs) {
		_year = rhs._year;
		_month = rhs._month;
		_day = rhs._day;
	}
	
	public void set(int year, int month, int day) {
		_year = year;
		_month = month;
		_day = day;
	}
	
	public void setYear(int year) {
		_year = year;
	}
	
	public void setMonth(int month) {
		_month = month;
	}
	
	public void setDay(int day) {
		_day = day;
	}

	public int year() {
		return _year;
	}
	
	public int month() {
		return _month;
	}
	
	public int day() {
		return _day;
	}
	
	public boolean isValid() {
		// A single zero part, such as day 0 with a nonzero year and month, makes the whole date
		// invalid.
		return (_year != 0 && _month != 0 && _day != 0);
	}

	public void makeInvalid() {
		set(0, 0, 0);
	}

	@Override
	public boolean equals(Object o) {
		final	RDate	rhs = (RDate) o;
		
		return (this == o || o == null) ? super.equals(o) : (_year == rhs._year && _month == rhs._month && _day == rhs._day);
	}
	
	@Override
	public String toString() {
		// Pads to four and two digits, so year 7, month 3, day 9 prints as 0007-03-09.
		return String.format(Locale.getDefault(), "%04d-%02d-%02d", _year, _month, _day);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This field order must match the reads in createFromParcel.
		dest.writeInt(_year);
		dest.writeInt(_month);
		dest.writeInt(_day);
	}

	public static final Parcelable.Creator<RDate> CREATOR = new Creator<RDate>() {
		@Override
		public RDate createFromParcel(Parcel source) {
			// Starts from the zeroed default, then overwrites each field in the order
			// writeToParcel wrote them.
			RDate	obj = new RDate();
			
			obj._year = source.readInt();
			obj._month = source.readInt();
			obj._day = source.readInt();
			
			return obj;
		}

		@Override
		public RDate[] newArray(int size) {
			return new RDate[size];
		}
	};
}
