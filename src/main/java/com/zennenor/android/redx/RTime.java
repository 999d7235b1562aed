/*
 * Hour, minute and second value that can travel in an Android Parcel. No range checks are made on
 * any field. writeToParcel and CREATOR must keep the same order, hour then minute then second;
 * changing one without the other mixes up the values.
 */
package com.zennenor.android.redx;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class RTime implements Parcelable {
	private static final boolean DEBUG_LOG = false;
	private static final String TAG = RTime.class.getSimpleName();
	
	private int _hour;
	private int _minute;
	private int _second;
	
	public RTime() { 
		_hour = 0;
		_minute = 0;
		_second = 0;
	}
	
	public RTime(int hour, int minute, int second) {
		_hour = hour;
		_minute = minute;
		_second = second;
	}
	
	public void set(int hour, int minute, int second) {
		_hour = hour;
		_minute = minute;
		_second = second;
	}
	
	public void set(RTime rhs) {
		_hour = rhs._hour;
		_minute = rhs._minute;
		_second = rhs._second;
	}
	
	public int hour() { return _hour; }
	public int minute() { return _minute; }
	public int second() { return _second; }
	
	public void setHour(int hour) { _hour = hour; }
	public void setMinute(int minute) { _minute = minute; }
	public void setSecond(int second) { _second = second; }
	
	public String toString() {
		// Each field is zero-padded to two digits, e.g. 9, 5, 0 prints as 09:05:00; a value over
		// 99 prints in full.
		return String.format(Locale.getDefault(), "%02d:%02d:%02d", _hour, _minute, _second);
	}
	
	@Override
	public int describeContents() {
	// Returns 0 because only plain ints are written, with no file descriptors.
	return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_hour);
		dest.writeInt(_minute);
		dest.writeInt(_second);
	}
	
	public static final Parcelable.Creator<RTime> CREATOR = new Parcelable.Creator<RTime>() {
		@Override
		public RTime createFromParcel(Parcel source) {
			RTime lhs = new RTime();
			
			// Reads back in the same order that writeToParcel wrote.
			lhs._hour = source.readInt();
			lhs._minute = source.readInt();
			lhs._second = source.readInt();
			
			return lhs;
		}

		@Override
		public RTime[] newArray(int size) {
			return new RTime[size];
		}
	};
}
