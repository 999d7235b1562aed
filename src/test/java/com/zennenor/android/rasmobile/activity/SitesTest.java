package com.zennenor.android.rasmobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.zennenor.android.rasmobile.data.SiteInfoRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubs.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J2-J7: the site list and the sites in it. */
@RunWith(RobolectricTestRunner.class)
public class SitesTest {

    @After
    public void forgetSites() {
        Launcher.closeAll();
        for (String key : new String[] { "Home", "Shop" }) {
            SiteInfoRepository.get().remove(key);
        }
    }

    static Activity siteList() {
        Activity list = Launcher.start(Launcher.launcherIntent(null));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return list;
    }

    static void type(Activity screen, int rowId, String text) {
        ((EditText) screen.findViewById(rowId).findViewById(11212311)).setText(text);
    }

    /** Opens "Add", fills the fields, saves, and waits for the screen's answer. */
    static Activity addSite(Activity list, String name, String address, String password) {
        shadowOf(list).clickMenuItem(1000);
        final Activity add = Launcher.follow(list);
        type(add, 11212022, name);
        type(add, 11212024, address);
        type(add, 11212025, "8016");
        type(add, 11212028, "admin");
        type(add, 11212029, password);
        add.findViewById(11212041).performClick();
        Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
                return add.isFinishing() || (reason != null && reason.isShowing() && !(reason instanceof ProgressDialog));
            }
        });
        return add;
    }

    @Test
    public void addSiteScansAuthenticatesAndStores() {
        Activity add = addSite(siteList(), "Home", "127.0.0.1", "1234");

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("001C2D3E4F50", SiteInfoRepository.get().find("Home").macAddressToString());
        SiteInfoRepository.get().load(RuntimeEnvironment.getApplication());
        assertEquals("1234", SiteInfoRepository.get().find("Home").password());
    }

    @Test
    public void wrongPasswordOrUnknownAddressIsRefused() {
        Activity list = siteList();
        addSite(list, "Home", "127.0.0.1", "wrong");
        assertEquals("Disconnected (reason 4).", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(SiteInfoRepository.get().find("Home"));

        addSite(list, "Shop", "10.9.9.9", "1234");
        assertEquals("Disconnected (reason 10).", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(SiteInfoRepository.get().find("Shop"));
    }
}
