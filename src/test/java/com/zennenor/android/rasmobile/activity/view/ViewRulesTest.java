/*
 * Checks three view helpers directly, without starting an activity. The time picker only moves to
 * recorded hours and reports each accepted change to its listener at once. The date picker keeps
 * the day within the month's length. The video bitmap pool hands back the same drawable for a
 * camera until that camera's size changes. Each test builds its own object, so nothing is shared
 * between the tests.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.graphics.drawable.BitmapDrawable;

import com.zennenor.android.rasmobile.activity.screen.VideoBitmapPool;
import com.zennenor.android.rasmobile.activity.view.drumpicker.BaseDrumPicker;
import com.zennenor.android.rasmobile.activity.view.drumpicker.DateDrumPicker;
import com.zennenor.android.rasmobile.activity.view.drumpicker.TimeDrumPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/** The rules of the pickers and the frame bitmap pool that the search and watch jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    @Test
    public void timePickerOffersOnlyRecordedHoursAndTellsAtOnce() {
        boolean[] hours = new boolean[24];
        hours[9] = true;
        hours[14] = true;
        TimeDrumPicker picker = new TimeDrumPicker(RuntimeEnvironment.getApplication(), hours);
        final List<String> told = new ArrayList<String>();
        picker.setOnPostionChangedListener(new BaseDrumPicker.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int itemPos, int pos) {
                told.add(itemPos + ":" + pos);
            }
        });
        // Only hours 9 and 14 are marked as recorded. setHour(14) is accepted and reported as
        // 0:14, while setHour(10) is refused and the hour stays 14. Minute 75 is out of range and
        // reports nothing, and second 30 is reported as 2:30, which is why the listener list holds
        // exactly two entries.
        picker.setHour(14);
        picker.setHour(10);
        picker.setMinute(75);
        picker.setSecond(30);
        assertEquals(14, picker.getHour());
        assertEquals(30, picker.getSecond());
        assertEquals("[0:14, 2:30]", told.toString());
    }

    @Test
    public void datePickerHidesDaysAMonthLacks() {
        DateDrumPicker picker = new DateDrumPicker(RuntimeEnvironment.getApplication());
        picker.setYear(2026);
        picker.setMonth(3);
        picker.setDay(31);
        // The set year is not a leap year, so month 2 has 28 days. Day 31, chosen in month 3,
        // drops to 28 when the month changes, and asking for 30 afterwards still leaves 28.
        picker.setMonth(2);
        assertEquals(28, picker.getDay());
        picker.setDay(30);
        assertEquals(28, picker.getDay());
    }

    @Test
    public void poolReusesACameraBitmapWhileItsSizeStays() {
        VideoBitmapPool pool = new VideoBitmapPool();
        BitmapDrawable first = pool.getAllocated(0, 512, 256);
        // The same camera and size return the very same drawable, and getCached hands it back
        // without allocating. Camera 1 at an equal size still gets a drawable of its own.
        assertSame(first, pool.getAllocated(0, 512, 256));
        assertSame(first, pool.getCached(0));
        assertNotSame(first, pool.getAllocated(1, 512, 256));
        // A new size for camera 0 yields a bitmap of the new width in the pool's COLOR_CONFIG.
        BitmapDrawable resized = pool.getAllocated(0, 640, 360);
        assertEquals(640, resized.getBitmap().getWidth());
        assertEquals(VideoBitmapPool.COLOR_CONFIG, resized.getBitmap().getConfig());
    }
}
