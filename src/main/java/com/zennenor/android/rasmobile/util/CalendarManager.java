/*
 * Caches a Calendar and DateFormatSymbols at class load, and reset replaces both. All answers come
 * from these cached objects, so they reflect the day and locale of the last reset.
 */
package com.zennenor.android.rasmobile.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Calendar names and the first day of the week of the system locale.
 */
public class CalendarManager {

    public enum DayOfWeek {
        SUN, MON, TUE, WED, THU, FRI, SAT;

        /** 0 = Sunday; any integer is taken modulo 7. */
        public static DayOfWeek fromInteger(int day) {
            // Negative numbers wrap too: -1 gives SAT and 8 gives MON.
            return values()[((day % 7) + 7) % 7];
        }
    }

    private static Calendar mToday = Calendar.getInstance();
    private static DateFormatSymbols mSymbols = new DateFormatSymbols();

    /** Takes today and the locale's names again. */
    public static void reset() {
        mToday = Calendar.getInstance();
        mSymbols = new DateFormatSymbols();
    }

    /** 0 = Sunday ... 6 = Saturday. */
    public static int firstDayOfWeek() {
        // Calendar numbers Sunday as 1, so a locale whose weeks start on Monday gives 1.
        return mToday.getFirstDayOfWeek() - Calendar.SUNDAY;
    }

    public static String dayOfWeekToString(DayOfWeek dayOfWeek, boolean isShort) {
        // DateFormatSymbols weekday arrays are indexed by the Calendar constants, Sunday at 1 and
        // index 0 empty, so SUN maps to 1.
        int index = dayOfWeek.ordinal() + Calendar.SUNDAY;
        return isShort ? mSymbols.getShortWeekdays()[index] : mSymbols.getWeekdays()[index];
    }

    /** month: 1 to 12. */
    public static String monthToString(int month, boolean isShort) {
        // The month arrays start with January at 0, so month 1 reads index 0.
        return isShort ? mSymbols.getShortMonths()[month - 1] : mSymbols.getMonths()[month - 1];
    }

    /** month0: 0 to 11. */
    public static boolean isToday(int day, int month0, int year) {
        // Compares against the cached calendar, so after midnight it keeps naming yesterday until
        // reset is called.
        return mToday.get(Calendar.DAY_OF_MONTH) == day && mToday.get(Calendar.MONTH) == month0
                && mToday.get(Calendar.YEAR) == year;
    }
}
