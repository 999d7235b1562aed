/*
 * Robolectric tests of the settings screen and the password lock. Settings is a shared singleton,
 * so close() ends the activities, resets the lock, the password and the codepage that the tests
 * change, and removes the site. The first test changes rows and values through the UI, clears
 * memory and reloads to prove they were stored, and then checks that a watch connection uses them.
 * The other tests check the about dialog and the EULA launch, and setting and using the lock.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.zennenor.android.rasmobile.activity.password.PasswordLock;
import com.zennenor.android.rasmobile.activity.password.PasswordLockUnlockActivity;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.util.LocaleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import stubs.Launcher;
import stubs.ShadowRCore;
import stubs.ShadowRWatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the password lock. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void close() {
        Launcher.closeAll();
        SiteInfoRepository.get().remove("Home");
        Settings.get().setUsePasswordLock(false);
        Settings.get().setPassword("");
        Settings.get().setCodepage(1252, false);
    }

    static Activity settings() {
        return Launcher.bringUp(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    static void check(Activity screen, int row) {
        // Every row holds its own control under the same id, so the row id decides which one is
        // clicked.
        screen.findViewById(row).findViewById(11212211).performClick();
    }

    static AlertDialog dialog() {
        // Idles first, so a dialog the click posted is shown before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsRowsAreStoredReloadedAndUsed() {
        // All four settings are stored as false first, so each check below turns its setting on,
        // and the assertions after the reload expect true.
        Settings.get().setUsePushVibrate(false);
        Settings.get().setUsePushSound(false);
        Settings.get().setUseLowNetwork(false);
        Settings.get().setPanTiltReverseGesture(false);
        Settings.get().store(RuntimeEnvironment.getApplication());
        Activity settings = settings();
        check(settings, 11218062);
        check(settings, 11218063);
        check(settings, 11218083);
        check(settings, 11218092);
        assertTrue(ShadowRCore.lowNetwork);

        settings.findViewById(11218032).performClick();
        AlertDialog address = dialog();
        ((EditText) Launcher.find(address.getWindow().getDecorView(), Settings.get().getDvrnsAddress())).setText("ns.example");
        address.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        settings.findViewById(11218052).performClick();
        // Item 11 of the character set list is index 11 of LocaleManager's parallel arrays,
        // codepage 949, whose charset name MS949 is asserted after the reload.
        shadowOf(dialog()).clickOnItem(11);
        Launcher.closeAll();

        // Overwritten in memory, so only load can bring back the stored values.
        Settings.get().setUsePushVibrate(false);
        Settings.get().setUsePushSound(false);
        Settings.get().setDvrnsAddress("");
        Settings.get().setCodepage(1252, false);
        Settings.get().load(RuntimeEnvironment.getApplication());
        assertTrue(Settings.get().getIsUsePushVibrate());
        assertTrue(Settings.get().getIsUsePushSound());
        assertTrue(Settings.get().getUseLowNetwork());
        assertTrue(Settings.get().getPanTiltReverseGesture());
        assertEquals("ns.example", Settings.get().getDvrnsAddress());
        assertEquals("MS949", LocaleManager.getCurrentCodepageDescription());

        SiteInfo site = new SiteInfo("Home", "admin", "1234", "dvr1", "001C2D3E4F50", true, 8016, 10019, 8116, false);
        SiteInfoRepository.get().add(site);
        ShadowRWatcher.commands.clear();
        Intent watch = new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class);
        watch.putExtra("SITE_INFO_SITEKEY", "Home");
        Launcher.bringUp(watch);
        // The watch screen must connect to the site's address with a codepage, and ShadowRCore
        // must hold the DVRNS address set above.
        assertTrue(WatchTest.sent("connect dvr1 codepage"));
        assertEquals("ns.example", ShadowRCore.dvrnsAddress);
    }

    @Test
    public void aboutShowsTheCopyrightAndTheAgreements() {
        Activity settings = settings();
        settings.findViewById(11218112).performClick();
        assertTrue(Launcher.describe(settings).contains("Copyright (c) S1"));
        dialog().dismiss();
        settings.findViewById(11218113).performClick();
        Intent eula = shadowOf(settings).getNextStartedActivity();
        assertEquals(EndUserLicenseAgreementActivity.class.getName(), eula.getComponent().getClassName());
    }

    /** Types a password and presses Done on a password screen. */
    static void enter(Activity screen, String password) {
        ((EditText) screen.findViewById(11217013)).setText(password);
        screen.findViewById(11217014).performClick();
    }

    @Test
    public void lockIsSetRefusesAWrongPasswordAndLetsTheStartJobRun() throws Exception {
        Activity settings = settings();
        settings.findViewById(11218102).performClick();
        Activity lock = Launcher.follow(settings);
        lock.findViewById(11217111).performClick();
        Activity reset = Launcher.follow(lock);
        EditText password = (EditText) reset.findViewById(11217013);
        password.setText("12345678901234567890");
        // The field accepts at most 16 characters, so the 20 typed leave 16.
        assertEquals(16, password.length());
        // The first entry sets the password and the second must confirm it; 9999 does not match,
        // so the result is CONFIRMATION_FAILED, and the next two entries go through both steps
        // again.
        enter(reset, "1234");
        enter(reset, "9999");
        assertEquals(PasswordLock.Phase.CONFIRMATION_FAILED, shadowOf(reset).getResultCode());
        enter(reset, "1234");
        enter(reset, "1234");
        assertTrue(reset.isFinishing());
        SearchTest.returnTo(lock, reset);
        assertTrue(Settings.get().getUsePasswordLock());
        String stored = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.xml").toPath()));
        // The settings file must not hold the password as a plain element value.
        assertFalse(stored.contains(">1234<"));

        Activity list = Launcher.start(Launcher.launcherIntent(null));
        // Leaving the list and returning to it must bring up the unlock screen, which stays open
        // on a wrong password and finishes on the right one.
        Launcher.leaveAndReturn(list);
        Activity unlock = Launcher.follow(list);
        assertTrue(unlock instanceof PasswordLockUnlockActivity);
        enter(unlock, "0000");
        assertFalse(unlock.isFinishing());
        enter(unlock, "1234");
        assertTrue(unlock.isFinishing());
        SearchTest.returnTo(list, unlock);
        // Once the unlock result is passed back, the list must show the text Continue.
        assertTrue(Launcher.describe(list).contains("Continue"));
    }
}
