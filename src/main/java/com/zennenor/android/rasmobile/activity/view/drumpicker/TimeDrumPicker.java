/*
 * Builds three columns in order: hours 0-23, minutes 0-59 and seconds 0-59, so column 0 is the
 * hour, 1 the minute and 2 the second. The getters and setters map onto the base's positions.
 */
package com.zennenor.android.rasmobile.activity.view.drumpicker;

import android.content.Context;

/**
 * Hour, minute and second columns. Only the hours marked true can be chosen (null: every hour).
 */
public class TimeDrumPicker extends BaseDrumPicker {

    public TimeDrumPicker(Context context, boolean[] hours) {
        super(context, null);

        addRow(numbers(24), DateDrumPicker.DEFAULT_WHEEL_WIDTH_DIP, DateDrumPicker.DEFAULT_WHEEL_HEIGHT_DIP);
        addRow(numbers(60), DateDrumPicker.DEFAULT_WHEEL_WIDTH_DIP, DateDrumPicker.DEFAULT_WHEEL_HEIGHT_DIP);
        addRow(numbers(60), DateDrumPicker.DEFAULT_WHEEL_WIDTH_DIP, DateDrumPicker.DEFAULT_WHEEL_HEIGHT_DIP);

        // An array shorter than 24 hides the hours past its end: twelve entries leave hours 12 to
        // 23 unselectable.
        if (hours != null) {
            for (int h = 0; h < 24; h++) {
                showScrollItem(0, h, h < hours.length && hours[h]);
            }
        }
    }

    private static String[] numbers(int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            // Labels are not zero-padded: five is shown as "5".
            items[i] = "" + i;
        }
        return items;
    }

    public int getHour() {
        return getPosition(0);
    }

    public void setHour(int hour) {
        setPosition(0, hour);
    }

    public int getMinute() {
        return getPosition(1);
    }

    public void setMinute(int minute) {
        setPosition(1, minute);
    }

    public int getSecond() {
        return getPosition(2);
    }

    public void setSecond(int second) {
        setPosition(2, second);
    }
}
