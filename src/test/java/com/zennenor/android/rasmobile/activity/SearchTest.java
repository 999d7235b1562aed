/*
 * Robolectric tests of the search screen against ShadowRSearcher. Each test adds a site named Home
 * before it runs and removes it afterwards. search() opens SearchActivity for that site and waits
 * until the searcher is connected and a frame is shown, and showsTime polls the screen's
 * description for a time string. The tests click controls by view id, follow the screens those
 * clicks open, and hand results back with returnTo. They then check either the shown time or the
 * commands ShadowRSearcher recorded.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zennenor.android.rasmobile.activity.search.SearchCalendarDay;
import com.zennenor.android.rasmobile.activity.search.SearchEventListItem;
import com.zennenor.android.rasmobile.activity.search.SearchEventQueryCameraSelectionView;

import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.redx.RSearcherWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.Launcher;
import stubs.ShadowRSearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search of recorded video and events. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    @Before
    public void site() {
        // search() passes this name as SITE_INFO_SITEKEY, so the activity finds this entry.
        SiteInfoRepository.get().add(new SiteInfo("Home", "admin", "1234", "127.0.0.1", "001C2D3E4F50", false, 8016, 10019, 8116, false));
    }

    @After
    public void close() {
        Launcher.closeAll();
        SiteInfoRepository.get().remove("Home");
    }

    static Activity search() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("SITE_INFO_SITEKEY", "Home");
        final Activity search = Launcher.bringUp(intent);
        // The result of this wait is not checked, so a connection that never completes shows up as
        // a failed time assertion afterwards.
        Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RSearcherWrapper.getInstance().isConnected() && !WatchTest.shown(search).isEmpty();
            }
        });
        return search;
    }

    public static boolean showsTime(final Activity search, final String time) {
        // Polled through Launcher.waitFor, so the text may appear some time after the click; the
        // result says whether it appeared before the wait ended.
        return Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.describe(search).contains(time);
            }
        });
    }

    @Test
    public void connectShowsTheLatestFrameAndStepsThroughRecords() {
        Activity search = search();
        // The first check expects 9:50:00 PM, and each later click must change the shown time: to
        // 12:00, then 12:10, back to 12:00, and finally to 9:50 PM again.
        assertTrue(showsTime(search, "12/14/26  9:50:00 PM"));

        search.findViewById(11213611).performClick();
        assertTrue(showsTime(search, "12/14/26  12:00:00 AM"));
        search.findViewById(11213616).performClick();
        assertTrue(showsTime(search, "12/14/26  12:10:00 AM"));
        search.findViewById(11213612).performClick();
        assertTrue(showsTime(search, "12/14/26  12:00:00 AM"));
        search.findViewById(11213617).performClick();
        assertTrue(showsTime(search, "12/14/26  9:50:00 PM"));
    }

    /** Says what the screen shows when a wait ends without what it waited for. */
    static boolean failed(Activity search) {
        // Returns false so it can close an assertTrue(wait || failed(search)): the recorded
        // commands and the screen text are printed only when the wait failed, and the assertion
        // still fails.
        System.out.println("playback commands " + ShadowRSearcher.commands + "\n" + Launcher.describe(search));
        return false;
    }

    @Test
    public void playPausesAndSpeedsStep() {
        final Activity search = search();
        search.findViewById(11213611).performClick();
        assertTrue(showsTime(search, "12:00:00 AM"));
        // The frame's controls come back after it is drawn: play only then, as a user would.
        assertTrue(Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.findViewById(11213616).isEnabled();
            }
        }));
        search.findViewById(11213614).performClick();
        assertTrue(showsTime(search, "12:20:00 AM"));
        search.findViewById(11213614).performClick();
        assertTrue(Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the second press of the same control, ShadowRSearcher must have recorded
                // stop and the other control must be enabled again.
                return ShadowRSearcher.commands.contains("stop") && search.findViewById(11213616).isEnabled();
            }
        }) || failed(search));

        // Cleared so that subList(0, 3) holds only the three presses below: the first sends
        // fastforward, and each further press sends one setSpeed, first 40 and then 160.
        ShadowRSearcher.commands.clear();
        search.findViewById(11213615).performClick();
        search.findViewById(11213615).performClick();
        search.findViewById(11213615).performClick();
        assertEquals(Arrays.asList("fastforward", "setSpeed 40", "setSpeed 160"), ShadowRSearcher.commands.subList(0, 3));
    }

    @Test
    public void calendarHoursAndGoToATime() {
        Activity search = search();
        search.findViewById(11213512).performClick();
        Activity calendar = Launcher.follow(search);
        // It opens on the shown day (12/14) with that day's recorded hours.
        assertEquals(View.VISIBLE, calendar.findViewById(1045504 + 20).getVisibility());
        assertEquals(View.INVISIBLE, calendar.findViewById(1045504 + 10).getVisibility());
        // Only recorded days can be chosen (the first of each number is in this month).
        SearchCalendarDay first = day(calendar.getWindow().getDecorView(), 1);
        assertTrue(first.hasOnClickListeners());
        assertFalse(day(calendar.getWindow().getDecorView(), 2).hasOnClickListeners());
        first.performClick();
        // Choosing a day fills the searcher session's recorded hours after the click; the wait
        // ends once hour 10 is marked, and hour 11 must stay unmarked.
        Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RSearcherWrapper.getInstance().session().recordedTimes()[10];
            }
        });
        assertFalse(RSearcherWrapper.getInstance().session().recordedTimes()[11]);
        calendar.findViewById(1045504 + 10).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the picker unchanged and then passing the calendar's result back must move the
        // search screen to 10:00 AM on the chosen day.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        returnTo(search, calendar);
        assertTrue(showsTime(search, "12/1/26  10:00:00 AM"));
    }

    /** The views of that type under a view, in order. */
    static <T extends View> List<T> all(View view, Class<T> type, List<T> out) {
        // Depth-first, with each parent before its children, so views come out in layout order;
        // the same out list is filled through the whole recursion and returned.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    static List<SearchEventListItem> rows(final Activity list, final int count) {
        // Waits until exactly count rows exist, then collects them again, so the list returned
        // shows the screen after the wait, even if the wait ended before count was reached.
        Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return all(list.getWindow().getDecorView(), SearchEventListItem.class, new ArrayList<SearchEventListItem>()).size() == count;
            }
        });
        return all(list.getWindow().getDecorView(), SearchEventListItem.class, new ArrayList<SearchEventListItem>());
    }

    /** Ends a screen started for a result and hands its result to the one that started it. */
    static void returnTo(Activity caller, Activity screen) {
        // receiveResult gives the caller the screen's start intent, result code and result intent,
        // as onActivityResult would receive them; idling the looper then runs whatever that
        // posted.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eventsAreListedFilteredAndPlayed() {
        Activity search = search();
        search.findViewById(11213511).performClick();
        Activity list = Launcher.follow(search);
        // The unfiltered list must show two rows.
        assertEquals(2, rows(list, 2).size());

        list.findViewById(11210312).performClick();
        Activity query = Launcher.follow(list);
        SearchEventQueryCameraSelectionView cameras = all(query.getWindow().getDecorView(),
                SearchEventQueryCameraSelectionView.class, new ArrayList<SearchEventQueryCameraSelectionView>()).get(0);
        // Choosing camera "1" and confirming the query must leave a single row, and that row must
        // be for camera 1.
        Launcher.find(cameras, "1").performClick();
        query.findViewById(11210412).performClick();
        returnTo(list, query);
        List<SearchEventListItem> filtered = rows(list, 1);
        assertEquals(1, filtered.size());
        assertEquals(1, filtered.get(0).getCamera());

        // Playing that event must take the search screen to its time, 8:40 PM, and show the camera
        // name Garage.
        filtered.get(0).performClick();
        returnTo(search, list);
        assertTrue(showsTime(search, "12/14/26  8:40:00 PM"));
        assertTrue(Launcher.describe(search).contains("Garage"));
    }

    static SearchCalendarDay day(View view, int day) {
        // Returns the first matching day in depth-first order, or null if none matches; when two
        // cells carry the same number, the one earlier in the layout wins.
        if (view instanceof SearchCalendarDay && ((SearchCalendarDay) view).getDay() == day) {
            return (SearchCalendarDay) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchCalendarDay found = day(((ViewGroup) view).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
