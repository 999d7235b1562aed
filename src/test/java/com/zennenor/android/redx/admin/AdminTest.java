package com.zennenor.android.redx.admin;

import com.zennenor.android.rasmobile.AdminConnectionManager;
import com.zennenor.android.rasmobile.data.SiteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.ShadowRAdmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SDK's admin connection and the manager that callers put in front of it. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    /** Records each callback as a line, in order. */
    static class Recorder implements RAdminListener {
        final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();

        public void onConnected(int result, int error, int maxWidth, int maxHeight) {
            calls.add("connected " + result + " " + error + " " + maxWidth + "x" + maxHeight);
        }

        public void onDisconnected(int reason) {
            calls.add("disconnected " + reason);
        }

        public void onReceiveRemoteConfiguration(int resolution, int quality, boolean scheduleOn, boolean smsOn) {
            calls.add("configuration " + resolution + " " + quality + " " + scheduleOn + " " + smsOn);
        }

        public void onReceiveConfigurationResponse(int result, int error) {
            calls.add("response " + result + " " + error);
        }

        String next() throws InterruptedException {
            return calls.poll(5, TimeUnit.SECONDS);
        }
    }

    /** The README's caller: a wrong password, then the right one through the same manager. */
    @Test
    public void adminConnectsReadsAndChangesTheConfiguration() throws Exception {
        final RAdmin admin = new RAdmin();
        final AdminConnectionManager manager = new AdminConnectionManager();
        Recorder recorder = new Recorder() {
            public void onConnected(int result, int error, int maxWidth, int maxHeight) {
                if (result > 0) {
                    manager.onConnect();
                    admin.requestRemoteConfiguration();
                } else {
                    manager.onDisconnect();
                }
                super.onConnected(result, error, maxWidth, maxHeight);
            }

            public void onDisconnected(int reason) {
                manager.onDisconnect();
                super.onDisconnected(reason);
            }

            public void onReceiveRemoteConfiguration(int resolution, int quality, boolean scheduleOn, boolean smsOn) {
                admin.requestModifyRemoteConfiguration(resolution, 50, scheduleOn, smsOn);
                super.onReceiveRemoteConfiguration(resolution, quality, scheduleOn, smsOn);
            }

            public void onReceiveConfigurationResponse(int result, int error) {
                manager.disconnect();
                super.onReceiveConfigurationResponse(result, error);
            }
        };
        admin.setListener(recorder);
        final SiteInfo site = new SiteInfo();
        site.setAddress("127.0.0.1");
        site.setAdminPort(8200);
        site.setUserId("admin");
        site.setPassword("wrong");
        AdminConnectionManager.ConnectAble connection = new AdminConnectionManager.ConnectAble() {
            public void connect() {
                admin.connect(0, site.address(), site.adminPort(), site.userId(), site.password());
            }

            public void disconnect() {
                admin.disconnect();
            }
        };

        manager.connect(site, connection);
        assertEquals("connected 0 " + ShadowRAdmin.INVALID_PASSWORD + " 0x0", recorder.next());

        site.setPassword("1234");
        for (String quality : new String[] {"75", "50"}) {
            manager.connect(site, connection);
            assertEquals("connected 1 0 1280x720", recorder.next());
            assertEquals("configuration 1 " + quality + " true false", recorder.next());
            assertEquals("response 1 0", recorder.next());
            assertEquals("disconnected 1", recorder.next());
        }
    }

    @Test
    public void managerForwardsConnectAndDisconnectOncePerConnection() {
        final List<String> forwarded = new CopyOnWriteArrayList<String>();
        AdminConnectionManager manager = new AdminConnectionManager();
        AdminConnectionManager.ConnectAble connection = new AdminConnectionManager.ConnectAble() {
            public void connect() {
                forwarded.add("connect");
            }

            public void disconnect() {
                forwarded.add("disconnect");
            }
        };
        SiteInfo site = new SiteInfo();
        for (int round = 0; round < 2; round++) {
            manager.connect(site, connection);
            manager.connect(site, connection);
            manager.onConnect();
            assertTrue(manager.isConnected());
            manager.disconnect();
            manager.disconnect();
            manager.onDisconnect();
            assertTrue(manager.isDisconnected());
        }
        assertEquals("[connect, disconnect, connect, disconnect]", forwarded.toString());
    }
}
