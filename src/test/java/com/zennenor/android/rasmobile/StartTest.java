/*
 * Robolectric checks of a first launch and of persistence. One test starts the launcher activity
 * and expects the site list with a disclaimer whose positive button leads to a toast. The other
 * stores Settings and a site, changes the values in memory, reloads, and expects the stored values
 * back. Launcher.closeAll after each test ends the activities it started.
 */
package com.zennenor.android.rasmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zennenor.android.rasmobile.activity.SiteListActivity;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void close() {
        Launcher.closeAll();
    }

    @Test
    public void launcherOpensSiteListWithDisclaimer() {
        Activity screen = Launcher.start(Launcher.launcherIntent(null));
        assertTrue(screen instanceof SiteListActivity);

        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(disclaimer.isShowing());
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, so the dismissal and the toast have
        // both happened before they are checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(disclaimer.isShowing());
        assertEquals("Press menu key to add a site", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAndSitesSurviveARestart() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.get().setDvrnsAddress("ns.example");
        Settings.get().setUsePushVibrate(true);
        Settings.get().store(context);
        SiteInfoRepository.get().add(new SiteInfo("Home & Garden", "admin", "1234", "127.0.0.1", "", false, 8016, 10019, 8116, false));
        SiteInfoRepository.get().store(context);

        // These changes are made only in memory, so the assertions after load can pass only if
        // load replaced them with what store wrote.
        Settings.get().setDvrnsAddress("other.example");
        Settings.get().setUsePushVibrate(false);
        Settings.get().load(context);
        SiteInfoRepository.get().load(context);

        assertEquals("ns.example", Settings.get().getDvrnsAddress());
        assertTrue(Settings.get().getIsUsePushVibrate());
        assertEquals("1234", SiteInfoRepository.get().find("Home & Garden").password());
        // The repository outlives the test, so the site is removed to keep it out of later tests.
        SiteInfoRepository.get().remove("Home & Garden");
    }
}
