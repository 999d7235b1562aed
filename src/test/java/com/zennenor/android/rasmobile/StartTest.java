package com.zennenor.android.rasmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zennenor.android.rasmobile.activity.SiteListActivity;
import com.zennenor.android.rasmobile.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSiteListWithDisclaimer() {
        Activity screen = Launcher.start(Launcher.launcherIntent(null));
        System.out.println(Launcher.describe(screen));
        assertTrue(screen instanceof SiteListActivity);

        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(disclaimer.isShowing());
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(disclaimer.isShowing());
    }
}
