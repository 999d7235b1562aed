/*
 * Robolectric tests of the site list: ordering and favorites, adding with a scan and
 * authentication, field validation, edit, delete, export and import of a site file, and opening a
 * link as a temporary site. site() puts a site straight into the shared SiteInfoRepository, while
 * addSite and the edit and delete tests go through the screens. Several tests reload the
 * repository from storage to prove that a change was written. forgetSites removes every key the
 * tests create, because the repository outlives a test.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.site.SiteListItemView;
import com.zennenor.android.rasmobile.activity.dialog.SiteImportDialog;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.redx.RWatcherWrapper;

import com.zennenor.android.rasmobile.data.SiteInfoRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The site list and the sites in it. */
@RunWith(RobolectricTestRunner.class)
public class SitesTest {

    @After
    public void forgetSites() {
        Launcher.closeAll();
        // "Home (1)" is the name the append import below gives the imported copy of Home.
        for (String key : new String[] { "Home", "Shop", "Barn", "Cottage", "Home (1)", "127.0.0.1" }) {
            SiteInfoRepository.get().remove(key);
        }
    }

    static Activity siteList() {
        Activity list = Launcher.start(Launcher.launcherIntent(null));
        // Each launch shows the disclaimer dialog first, and dismissing it leaves the list usable.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return list;
    }

    /**
     * Every field row holds an EditText under the same id, so the row id decides which field gets
     * the text.
     */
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
        // Ends when the add screen finishes on success, or when a refusal alert is showing; a
        // ProgressDialog is itself an AlertDialog, which is why it is excluded explicitly.
        Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
                return add.isFinishing() || (reason != null && reason.isShowing() && !(reason instanceof ProgressDialog));
            }
        });
        return add;
    }

    static SiteInfo site(String name) {
        // Every site gets the same address, MAC and ports, so sites differ only by name.
        SiteInfo site = new SiteInfo(name, "admin", "1234", "127.0.0.1", "001C2D3E4F50", false, 8016, 10019, 8116, false);
        SiteInfoRepository.get().add(site);
        return site;
    }

    /** The site rows shown, top to bottom. */
    static List<SiteListItemView> rows(Activity list) {
        // The ListView is the second child of the list layout; measuring it and laying it out at
        // 480 by 800 makes it create the row views it holds as children.
        ListView view = (ListView) ((ViewGroup) list.findViewById(11211000)).getChildAt(1);
        view.measure(0, 0);
        view.layout(0, 0, 480, 800);
        List<SiteListItemView> rows = new ArrayList<SiteListItemView>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add((SiteListItemView) view.getChildAt(i));
        }
        return rows;
    }

    static String name(SiteListItemView row) {
        return ((TextView) row.findViewById(11211412)).getText().toString();
    }

    @Test
    public void siteListSortsByFavoriteAndOpensWatchFromTheRow() {
        site("Home");
        site("Shop");
        Activity list = siteList();
        // With no favorites, Home sorts before Shop.
        assertEquals("Home", name(rows(list).get(0)));

        // These two clicks must make Shop a favorite and move it to the top.
        rows(list).get(1).findViewById(11211416).performClick();
        list.findViewById(11211216).performClick();
        assertEquals("Shop", name(rows(list).get(0)));
        assertTrue(SiteInfoRepository.get().find("Shop").isFavorite());

        SiteListItemView home = rows(list).get(1);
        // Selecting the row shows its control view, where a control starts WatchActivity with the
        // site name as SITE_INFO_SITEKEY.
        home.getInfoView().performClick();
        home.getControlView().findViewById(11211511).performClick();
        Intent watch = shadowOf(list).getNextStartedActivity();
        assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("Home", watch.getStringExtra("SITE_INFO_SITEKEY"));
    }

    @Test
    public void favoriteSortTakesNamesOfAnyLength() {
        String longName = "Warehouse on the north side of the harbour, gate 7";
        site("Home");
        site(longName).setFavorite(true);
        List<SiteInfo> sorted = SiteInfoRepository.get().getSortedList(SiteInfoRepository.SORTBY_FAVORITE, true);
        // Removed before the assertion, so a failing assertion still leaves behind no site that
        // forgetSites does not know about.
        SiteInfoRepository.get().remove(longName);
        assertEquals(longName, sorted.get(0).siteName());
    }

    @Test
    public void duplicateOrMissingFieldsKeepSaveOff() {
        site("Home");
        Activity list = siteList();
        shadowOf(list).clickMenuItem(1000);
        Activity add = Launcher.follow(list);
        type(add, 11212024, "127.0.0.1");
        type(add, 11212025, "8016");
        type(add, 11212028, "admin");
        // Save stays disabled while the name repeats an existing site, and also while a required
        // field such as the user is empty.
        type(add, 11212022, "Home");
        assertFalse(add.findViewById(11212041).isEnabled());
        type(add, 11212022, "Shop");
        assertTrue(add.findViewById(11212041).isEnabled());
        type(add, 11212028, "");
        assertFalse(add.findViewById(11212041).isEnabled());
    }

    @Test
    public void addSiteScansAuthenticatesAndStores() {
        Activity add = addSite(siteList(), "Home", "127.0.0.1", "1234");

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The MAC address was not typed in addSite, so it must come from the scan; reloading then
        // proves that the password was stored.
        assertEquals("001C2D3E4F50", SiteInfoRepository.get().find("Home").macAddressToString());
        SiteInfoRepository.get().load(RuntimeEnvironment.getApplication());
        assertEquals("1234", SiteInfoRepository.get().find("Home").password());
    }

    @Test
    public void wrongPasswordOrUnknownAddressIsRefused() {
        Activity list = siteList();
        addSite(list, "Home", "127.0.0.1", "wrong");
        // Each refusal shows the disconnect reason in an alert and stores no site.
        assertEquals("Disconnected (reason 4).", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(SiteInfoRepository.get().find("Home"));

        addSite(list, "Shop", "10.9.9.9", "1234");
        assertEquals("Disconnected (reason 10).", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(SiteInfoRepository.get().find("Shop"));
    }

    /**
     * Waits for the screen to finish; the result is not checked, so a timeout surfaces in the next
     * assertions.
     */
    static void waitFinished(final Activity screen) {
        Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void editRenamesAndStores() {
        site("Home");
        Activity list = siteList();
        SiteListItemView home = rows(list).get(0);
        home.getInfoView().performClick();
        home.getControlView().findViewById(11211514).performClick();
        Activity edit = Launcher.follow(list);
        type(edit, 11212022, "Cottage");
        edit.findViewById(11212041).performClick();
        waitFinished(edit);

        // After the reload the old name is gone, and the renamed site keeps its address.
        SiteInfoRepository.get().load(RuntimeEnvironment.getApplication());
        assertNull(SiteInfoRepository.get().find("Home"));
        assertEquals("127.0.0.1", SiteInfoRepository.get().find("Cottage").address());
    }

    @Test
    public void deleteRemovesCheckedSites() {
        site("Barn");
        site("Home");
        site("Shop");
        Activity list = siteList();
        shadowOf(list).clickMenuItem(1010);
        Activity delete = Launcher.follow(list);
        ListView sites = (ListView) delete.findViewById(500);
        // Checking the first and third entries and then accepting the confirmation dialog must
        // leave Home as the only stored site.
        sites.performItemClick(null, 0, 0);
        sites.performItemClick(null, 2, 2);
        delete.findViewById(700).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        SiteInfoRepository.get().load(RuntimeEnvironment.getApplication());
        assertEquals(1, SiteInfoRepository.get().size());
        assertEquals("Home", SiteInfoRepository.get().getSortedList().get(0).siteName());
    }

    /** Exports through Settings and returns the file written. */
    static File export(Activity list) {
        list.findViewById(11211113).performClick();
        Activity settings = Launcher.follow(list);
        settings.findViewById(11218072).performClick();
        // The export starts a chooser whose EXTRA_INTENT is the send intent, and that intent's
        // EXTRA_STREAM uri points at the written file.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    static Activity open(File file) {
        Activity list = Launcher.start(Launcher.launcherIntent(Uri.fromFile(file)));
        return list;
    }

    @Test
    public void exportedFileImportsByAppendOrReplace() throws Exception {
        site("Home");
        File exported = export(siteList());
        // Saved under a name with a space, which a file:// link writes as %20.
        File file = new File(exported.getParentFile(), "My Sites.s1");
        // renameTo returns false when the rename fails, which is why its result is asserted.
        assertTrue(exported.renameTo(file));

        open(file);
        // Append keeps Home and adds the imported copy as "Home (1)"; replace then leaves a single
        // site.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(SiteImportDialog.ID_APPEND);
        assertEquals("1234", SiteInfoRepository.get().find("Home (1)").password());

        open(file);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(SiteImportDialog.ID_REPLACE);
        assertEquals(1, SiteInfoRepository.get().size());

        // A file that is not an export must end in the parse failure alert rather than an import.
        FileWriter broken = new FileWriter(file);
        broken.write("{ not an export");
        broken.close();
        open(file);
        assertEquals("Parsing failure", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void linkOpensLiveViewOfATemporarySite() {
        // The link carries an address, a port, a track and basic credentials; it must open
        // WatchActivity on a temporary site that holds those credentials, not on a stored site.
        Activity list = Launcher.start(Launcher.launcherIntent(Uri.parse("s1://127.0.0.1:8016/trackID=1&basic_auth=YWRtaW46MTIzNA==")));
        Activity watch = Launcher.follow(list);

        assertTrue(watch instanceof WatchActivity);
        SiteInfo temporary = SiteInfoRepository.get().getTemporarySiteInfo();
        assertEquals("admin", temporary.userId());
        assertEquals("1234", temporary.password());
        // The result of this wait is asserted, so a watcher that never connects fails the test
        // here.
        assertTrue(Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RWatcherWrapper.getInstance().isConnected();
            }
        }));
    }
}
