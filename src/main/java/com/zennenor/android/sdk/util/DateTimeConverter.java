/*
 * Converts between the redx date and time types, java.util.Date, epoch milliseconds and a six-int
 * array. Conversions through Date use its deprecated field constructor and getters, which read and
 * write fields in the device's default time zone. Epoch values are therefore read as local time
 * unless preciseTimeZone shifts them first.
 */
package com.zennenor.android.sdk.util;

import com.zennenor.android.redx.RDate;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.RTime;

import java.util.Date;

public class DateTimeConverter {
	private static final String TAG = DateTimeConverter.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	public static Date dateTimeToJavaDate(RDateTime input) {
		// The deprecated constructor counts years from 1900 and months from 0, so a redx month of
		// 1 is passed as 0.
		return new Date(input.date().year()-1900,
				input.date().month()-1,
				input.date().day(),
				input.time().hour(),
				input.time().minute(),
				input.time().second());	
	}
	
	public static Date dateToJavaDate(RDate input) {
		return new Date(input.year()-1900,
				input.month()-1,
				input.day(),
				0,0,0);	
	}

	public static long dateTimeToLong(RDateTime input) {
		long output = dateTimeToJavaDate(input).getTime();

		return output;
	}

	public static RDateTime longToDateTime(long input) {
		return longToDateTime(input, false);
	}
	
	public static RDateTime longToDateTime(long input, boolean preciseTimeZone) {
		java.util.Date d = new java.util.Date(input);
		
		// Subtracting the zone's raw offset makes the local-time getters below report UTC fields;
		// in a zone at UTC+9 the instant moves back nine hours. Daylight saving is not part of
		// getRawOffset, so it is not removed.
		if (preciseTimeZone) {
			java.util.TimeZone tz = java.util.TimeZone.getDefault();
			d = new java.util.Date(d.getTime()-tz.getRawOffset());
		}
		
		RDateTime output = new RDateTime();
		output.setDate(javaDateToDate(d));
		output.setTime(javaDateToTime(d));
		
		return output;
	}

	public static RTime longToTime(long input) {
		return longToTime(input, false);
	}
	
	public static RTime longToTime(long input, boolean preciseTimeZone) {
		java.util.Date d = new java.util.Date(input);
		
		if (preciseTimeZone) {
			java.util.TimeZone tz = java.util.TimeZone.getDefault();
			d = new java.util.Date(d.getTime()-tz.getRawOffset());
		}
		
		return javaDateToTime(d);
	}

	public static RDate longToDate(long input) {
		return longToDate(input, false);
	}
	
	public static RDate longToDate(long input, boolean preciseTimeZone) {
		java.util.Date d = new java.util.Date(input);
		
		if (preciseTimeZone) {
			java.util.TimeZone tz = java.util.TimeZone.getDefault();
			d = new java.util.Date(d.getTime()-tz.getRawOffset());
		}
		
		return javaDateToDate(d);
	}

	private static RTime javaDateToTime(Date input) {
		RTime output = new RTime(input.getHours(), input.getMinutes(), input.getSeconds());
		
		return output;
	}

	private static RDate javaDateToDate(Date input) {
		// Reverses the 1900 year base and the 0-based month of Date's getters.
		RDate output = new RDate(input.getYear()+1900, input.getMonth()+1, input.getDate());
		
		return output;
	}

	public static int[] dateTimeToIntArray(RDateTime input) {
		// The order is year, month, day, hour, minute, second, which is the order
		// dateTimeFromIntArray reads back.
		int[] output = new int[6];
		
		output[0] = input.date().year();
		output[1] = input.date().month();
		output[2] = input.date().day();
		output[3] = input.time().hour();
		output[4] = input.time().minute();
		output[5] = input.time().second();
		
		return output;
	}

	public static RDateTime dateTimeFromIntArray(int[] input) {
		RDateTime output = new RDateTime();
		
		// The array must hold at least six elements, or indexing throws
		// ArrayIndexOutOfBoundsException.
		output.date().set(input[0], input[1], input[2]);
		output.time().set(input[3], input[4], input[5]);
		
		return output;
	}
}
