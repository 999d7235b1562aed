/*
 * Carries a last login timestamp and an int tryAfter value, parcelled as a nested RDateTime
 * followed by one int.
 */
package com.zennenor.android.redx;

import android.os.Parcel;
import android.os.Parcelable;

public final class RDisconnectInfo implements Parcelable {
	
	private RDateTime        _lastLoginTime;
	private int              _tryAfter;
	
	/**
	 * Private, so outside code builds instances only from a Parcel; CREATOR uses this constructor
	 * and then overwrites both fields.
	 */
	private RDisconnectInfo() {
		_lastLoginTime = new RDateTime();
		_tryAfter = 0;
	}
	
	public RDisconnectInfo(Parcel source) {
		ClassLoader loader = this.getClass().getClassLoader();
		// Reads in the same order writeToParcel writes: timestamp first, then the int.
		this._lastLoginTime = source.readParcelable(loader);
		this._tryAfter = source.readInt();
	}
	
	/**
	 * Returns the held RDateTime itself, so changes made through it affect this object.
	 */
	public final RDateTime lastLoginTime() {
		return _lastLoginTime;
	}
	
	public int tryAfter() {
		return _tryAfter;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this._lastLoginTime, flags);
		dest.writeInt(this._tryAfter);
	}

	public static final Parcelable.Creator<RDisconnectInfo> CREATOR = new Creator<RDisconnectInfo>() {
		@Override
		public RDisconnectInfo createFromParcel(Parcel source) {
			RDisconnectInfo	obj;
			
			obj = new RDisconnectInfo();
			ClassLoader	loader = this.getClass().getClassLoader();
			obj._lastLoginTime = source.readParcelable(loader);
			obj._tryAfter = source.readInt();

			return obj;
		}

		@Override
		public RDisconnectInfo[] newArray(int size) {
			return new RDisconnectInfo[size];
		}
	};
}
