/*
 * Exercises push messaging end to end against stubs. It covers the phone's registration token,
 * turning push on for a site, and the start-up pass that fills in unknown MACs and registers DVRs.
 * It also covers delivery into storage, the notification and the push list, and the stored list's
 * cap and persistence. register() asks GCM for a token and lets the PushService stub answer, and
 * ShadowRPush records the DVR MACs registered under each token. Before each test PushDataInfo is
 * initialised and emptied and the stub's registrations are cleared. Afterwards the screens close
 * and the sites and push devices are removed, since these stores are singletons shared by all
 * tests.
 */
package com.zennenor.android.rasmobile.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zennenor.android.rasmobile.activity.PushMessageActivity;
import com.zennenor.android.rasmobile.activity.SearchTest;
import com.zennenor.android.rasmobile.activity.WatchActivity;
import com.zennenor.android.rasmobile.activity.site.SiteMacAddressResolver;
import com.zennenor.android.rasmobile.data.PushDataInfo;
import com.zennenor.android.rasmobile.data.PushDeviceRepository;
import com.zennenor.android.rasmobile.data.PushEventRepository;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubs.Launcher;
import stubs.PushService;
import stubs.ShadowRPush;
import stubs.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push registration, per-site push, receiving and the push list. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Colon-separated form of the MAC that the sites in these tests store as twelve hex digits;
     * the stub's registrations hold MACs in this form.
     */
    static final String MAC = "00:1C:2D:3E:4F:50";

    @Before
    public void phone() {
        // Initialised with the application before clear(), as the restart test also does after
        // swapping the singleton.
        PushDataInfo.getInstance().initialize(RuntimeEnvironment.getApplication());
        PushDataInfo.getInstance().clear();
        ShadowRPush.registrations.clear();
    }

    @After
    public void close() {
        Launcher.closeAll();
        SiteInfoRepository.get().remove("Home");
        SiteInfoRepository.get().remove("Shop");
        PushDeviceRepository.get().clear();
    }

    /** The phone's registration, as MainApp starts it; returns the token. */
    static String register() {
        // register() hands the request to the stub, and PushService.answer() completes it. The
        // token is then read from the shared preferences named after the package, under
        // PUSH_REGISTRATION_KEY. An empty string means no token was stored.
        Context app = RuntimeEnvironment.getApplication();
        GCM.getInstance().register(app);
        PushService.answer();
        return app.getSharedPreferences(app.getPackageName(), 0).getString("PUSH_REGISTRATION_KEY", "");
    }

    /**
     * The site is stored under the key Home, which close() removes.
     */
    static SiteInfo site(String mac, boolean usePush) {
        SiteInfo site = new SiteInfo("Home", "admin", "1234", "127.0.0.1", mac, false, 8016, 10019, 8116, usePush);
        SiteInfoRepository.get().add(site);
        return site;
    }

    static boolean waitFor(Callable<Boolean> condition) {
        return Launcher.waitFor(condition);
    }

    @Test
    public void registrationStoresTheTokenAndSetsThePushServer() {
        String token = register();
        // The token must equal what the stub derives from this package name and the oem() project
        // key.
        assertEquals(PushService.token("com.s1.android.s1mobile", GCM.getInstance().oem().googleApiProjectKey()), token);
        assertEquals("push-e.example", ShadowRPush.serverAddress);
        assertEquals(8211, ShadowRPush.serverPort);
    }

    @Test
    public void usePushOfASiteRegistersItsDvr() {
        final String token = register();
        // The DVR's MAC is not known yet: the screen scans for it first.
        site("", false);
        usePush("Home");
        // The registration lands under this phone's token with the MAC the screen found by
        // scanning.
        assertTrue(ShadowRPush.registrations.get(token).contains(MAC));

        // Another site without a MAC is scanned as well, though a DVR was recognised before: here
        // the same DVR through its DVRNS name.
        Launcher.closeAll();
        ShadowRPush.registrations.clear();
        // Keyed Shop, with a host name instead of an address and the sixth constructor argument
        // true; close() removes it as well.
        SiteInfoRepository.get().add(new SiteInfo("Shop", "admin", "1234", "dvr1", "", true, 8016, 10019, 8116, false));
        usePush("Shop");
        assertTrue(ShadowRPush.registrations.get(token).contains(MAC));
    }

    /** Opens the site's edit screen and checks "use push". */
    static void usePush(final String key) {
        // Opens SiteInfoActivity with type 1 on the given site and clicks the nested view. It then
        // waits until the stored site reports usePush, so any MAC scan that runs first is covered
        // by the wait.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), com.zennenor.android.rasmobile.activity.SiteInfoActivity.class);
        edit.putExtra("SITE_INFO_TYPE", 1);
        edit.putExtra("SITE_INFO_SITEKEY", key);
        Activity screen = Launcher.bringUp(edit);
        screen.findViewById(11212021).findViewById(11212211).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SiteInfoRepository.get().find(key).usePush();
            }
        }));
    }

    @Test
    public void startUpResolvesUnknownMacsAndSyncsTheRegisteredDvrs() {
        final String token = register();
        // The resolver's static _executed flag is set back to false before the launch, and the
        // wait below needs the resolver to run during this start.
        ReflectionHelpers.setStaticField(SiteMacAddressResolver.class, "_executed", false);
        final SiteInfo site = new SiteInfo("Home", "admin", "1234", "127.0.0.1", "", false, 8016, 10019, 8116, true);
        SiteInfoRepository.get().add(site);
        // Recorded as a known push device for Home under the DVR's MAC, so start-up has a device
        // to sync.
        PushDeviceRepository.get().add("127.0.0.1", StandIn.mac(MAC), "Home");

        // Launching the app with the launcher intent is what runs the MAC resolution and the push
        // sync.
        Launcher.start(Launcher.launcherIntent(null));
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the site's empty MAC has been filled in and the token has been
                // registered.
                return site.isMacValid() && ShadowRPush.registrations.containsKey(token);
            }
        }));
        // The resolved MAC is stored without separators, as twelve hex digits.
        assertEquals("001C2D3E4F50", site.macAddressToString());
        assertTrue(ShadowRPush.registrations.get(token).contains(MAC));
    }

    @Test
    public void receivedPushIsStoredNotifiedListedAndOpensWatch() {
        // The stub is told that this token already has the DVR registered, so a delivery from that
        // DVR's host is accepted.
        ShadowRPush.registrations.put(register(), new java.util.HashSet<String>(java.util.Arrays.asList(MAC)));
        site("001C2D3E4F50", true);
        com.zennenor.android.rasmobile.data.Settings.get().setUsePushVibrate(false);
        com.zennenor.android.rasmobile.data.Settings.get().setUsePushSound(true);
        assertTrue(PushService.deliver("127.0.0.1", 3, 1, "Motion", 1765800000L));
        // A push from an unknown host is refused and stores nothing, so the count below stays 1.
        assertFalse(PushService.deliver("10.9.9.9", 3, 1, "Motion", 1765800000L));

        assertEquals(1, PushDataInfo.getInstance().getPushDatas().size());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        int defaults = shadowOf(notifications).getAllNotifications().get(0).defaults;
        // Masking both flags leaves only DEFAULT_SOUND, which shows vibration is off and sound is
        // on, as set above.
        assertEquals(Notification.DEFAULT_SOUND, defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));

        Activity list = Launcher.bringUp(new Intent(RuntimeEnvironment.getApplication(), PushMessageActivity.class));
        // The list names this camera CAM2, while the watch intent below carries camera index 1, so
        // the list counts cameras from one.
        assertTrue(Launcher.describe(list).contains("127.0.0.1 - CAM2"));

        open(list, "Motion", 0);
        Intent watch = shadowOf(list).getNextStartedActivity();
        assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(1, watch.getIntExtra("INITIAL_CAMERA", -1));

        // The menu item clicked here empties the stored pushes, as the size check shows.
        shadowOf(list).clickMenuItem(735481518);
        assertEquals(0, PushDataInfo.getInstance().getPushDatas().size());
    }

    /** Taps the push row with that label and picks an option: 0 = Watch, 1 = Search. */
    static void open(Activity list, String label, int option) {
        // The label sits inside the row, so the loop climbs parents until one has a click
        // listener.
        View row = Launcher.find(list.getWindow().getDecorView(), label);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Idling the main looper lets the option dialog appear before the latest dialog is
        // clicked.
        ShadowLooper.idleMainLooper();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(option);
    }

    @Test
    public void pushOpensSearchAtTheEventTime() {
        ShadowRPush.registrations.put(register(), new java.util.HashSet<String>(java.util.Arrays.asList(MAC)));
        site("001C2D3E4F50", true);
        // CAM2 at 2026-12-14 06:25:00 on the DVR's clock, which records a frame every ten minutes of that hour.
        assertTrue(PushService.deliver("127.0.0.1", 3, 1, "Motion", 1797229500L));
        Activity list = Launcher.bringUp(new Intent(RuntimeEnvironment.getApplication(), PushMessageActivity.class));
        open(list, "Motion", 1);
        // Launcher.follow opens the screen the list started. 6:30 is the first of the ten-minute
        // frames not before 6:25, so the search lands there.
        assertTrue(SearchTest.showsTime(Launcher.follow(list), "12/14/26  6:30:00 AM"));
    }

    @Test
    public void duplicatesAndTheOldestPastThreeHundredAreDropped() {
        PushDataInfo data = PushDataInfo.getInstance();
        // Times 0 to 300 are 301 distinct pushes, one past the cap of 300. So each add succeeds
        // and the oldest, time 0, is dropped.
        for (int i = 0; i < 301; i++) {
            assertTrue(data.add(push(i)));
        }
        // Time 300 again is a duplicate, so it is refused and the list stays the same.
        assertFalse(data.add(push(300)));
        assertEquals(300, data.getPushDatas().size());
        // Index 0 holds the oldest remaining push, time 1.
        assertEquals("1", data.getPushDatas().get(0).time);
    }

    @Test
    public void pushesAndLastCheckedSurviveARestart() {
        PushDataInfo.getInstance().add(push(1));
        PushEventRepository.get().clear();
        // The app starts again once the push file is written: both read it anew.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls a private counter of running write threads until it reaches 0, so the file
                // is complete before the singleton is replaced.
                return ReflectionHelpers.getField(PushDataInfo.getInstance(), "_threadRunningCountForWrite").equals(0);
            }
        }));
        // A fresh instance in the static field acts as a restart, and initialize then reads the
        // written file.
        ReflectionHelpers.setStaticField(PushDataInfo.class, "_pushDataInfo", ReflectionHelpers.callConstructor(PushDataInfo.class));
        PushDataInfo.getInstance().initialize(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(PushEventRepository.class, "s_instance",
                ReflectionHelpers.callConstructor(PushEventRepository.class));
        PushEventRepository.get().clear();
        assertEquals(0, PushEventRepository.get().size());
        // The label, ampersand included, comes back unchanged from the file.
        assertEquals("Yard & dock", PushDataInfo.getInstance().getPushDatas().get(0).label);
        // The last-checked push is restored too: the one with time 1.
        assertEquals("1", PushDataInfo.getInstance().getLastChecked().time);
    }

    /**
     * Builds a push the way the receive intent carries it, every extra as a string, and parses it.
     * Only the time differs between calls, and that is what duplicate detection tells apart.
     */
    static GCM.RECEIVE push(int time) {
        Intent intent = new Intent(GCM.RECEIVE.ACTION);
        intent.putExtra(GCM.RECEIVE.EXTRA.EVENT_TYPE, "3");
        intent.putExtra(GCM.RECEIVE.EXTRA.DEVICE_ADDRESS, "127.0.0.1");
        intent.putExtra(GCM.RECEIVE.EXTRA.EVENT_LABEL, "Yard & dock");
        intent.putExtra(GCM.RECEIVE.EXTRA.TIME, Integer.toString(time));
        intent.putExtra(GCM.RECEIVE.EXTRA.EVENT_CHANNEL, "0");
        return GCM.RECEIVE.parse(intent);
    }
}
