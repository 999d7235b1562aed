/*
 * Pairs an RDate and an RTime into one timestamp that is copied in place, compared part by part,
 * printed as date, space, time, and parcelled as two nested Parcelables. Validity depends on the
 * date alone.
 */
package com.zennenor.android.redx;

import android.os.Parcel;
import android.os.Parcelable;

public final class RDateTime implements Parcelable {
	private final static String	TAG = RDateTime.class.getSimpleName();
	private final static boolean	DEBUG_LOG = false;

	private RDate		_date;
	private RTime		_time;

	public RDateTime() {
		_date = new RDate();
		_time = new RTime();
	}
	
	public RDateTime(Parcel source) {
		ClassLoader loader = getClass().getClassLoader();
		_date = (RDate) source.readParcelable(loader);
		_time = (RTime) source.readParcelable(loader);
	}

	/**
	 * Copies into the existing parts rather than replacing them, so objects already returned by
	 * date() and time() see the new values.
	 */
	public void set(RDateTime rhs) {
		_date.set(rhs._date);
		_time.set(rhs._time);
	}

	public void setDate(RDate date) {
		_date.set(date);
	}
	
	public void setTime(RTime time) {
		_time.set(time);
	}

	public RDate date() {
		return _date;
	}
	
	public RTime time() {
		return _time;
	}

	public boolean isValid() {
		// The time part is not checked, so makeInvalid only needs to clear the date.
		return _date.isValid();
	}

	public void makeInvalid() {
		_date.makeInvalid();
	}

	@Override
	public boolean equals(Object o) {
		final	RDateTime	rhs = (RDateTime) o;
		
		return (this == o || o == null) ? super.equals(o) : (_date.equals(rhs._date) && _time.equals(rhs._time));
	}
	
	@Override
	public String toString() {
		return _date.toString() + " " + _time.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Date first, then time; both createFromParcel and the Parcel constructor read in this
		// order.
		dest.writeParcelable(_date, flags);
		dest.writeParcelable(_time, flags);
	}

	public static final Parcelable.Creator<RDateTime> CREATOR = new Creator<RDateTime>() {
		@Override
		public RDateTime createFromParcel(Parcel source) {
			RDateTime	obj = new RDateTime();
			ClassLoader	loader = this.getClass().getClassLoader();
			
			// Replaces the freshly built default parts with the ones read from the parcel.
			obj._date = source.readParcelable(loader);
			obj._time = source.readParcelable(loader);
			
			return obj;
		}

		@Override
		public RDateTime[] newArray(int size) {
			return new RDateTime[size];
		}
	};
}
