/*
 * Stand-in (stubs/): Robolectric shadow of the DVR SDK's push-manager client (RPush). The push
 * manager is a server elsewhere; this keeps its address and records, per phone token, the DVRs
 * (by MAC) registered for push, which PushService.deliver consults.
 */
package stubs;

import com.zennenor.android.redx.RPushDevice;
import com.zennenor.android.redx.push.RPush;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Implements(RPush.class)
public class ShadowRPush {
    public static volatile String serverAddress = "";
    public static volatile int serverPort = 0;
    /** phone token -> MACs ("00:1C:...") of the DVRs registered for it. */
    public static final Map<String, Set<String>> registrations = new ConcurrentHashMap<String, Set<String>>();
    /** phone UDID -> its current token. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

    public static String macText(byte[] mac) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; mac != null && i < mac.length; i++) {
            out.append(i == 0 ? "" : ":").append(String.format("%02X", mac[i] & 0xff));
        }
        return out.toString();
    }

    private static Set<String> of(String token) {
        Set<String> macs = registrations.get(token);
        if (macs == null) {
            macs = new HashSet<String>();
            registrations.put(token, macs);
        }
        return macs;
    }

    @Implementation
    protected long create() {
        return SimulatedDvrs.newHandle();
    }

    @Implementation
    protected void destroy(long peer) {
    }

    @Implementation
    protected String nativeServerAddress() {
        return serverAddress;
    }

    @Implementation
    protected int nativeServerPort() {
        return serverPort;
    }

    @Implementation
    protected void nativeSetPushManageServer(String address, int port) {
        serverAddress = address;
        serverPort = port;
    }

    /** A new token takes over the registrations of the old one. */
    @Implementation
    protected synchronized boolean nativeRegisterDeviceToken(String udid, String newToken, String oldToken, String appId) {
        Set<String> macs = registrations.remove(oldToken);
        if (macs != null) {
            of(newToken).addAll(macs);
        }
        tokens.put(udid, newToken);
        return true;
    }

    @Implementation
    protected synchronized boolean nativeRegisterPushService(String udid, String token, String name, byte[] mac,
            boolean use, String appId) {
        if (token == null || token.isEmpty() || mac == null || Arrays.equals(mac, new byte[6])) {
            return false;
        }
        if (use) {
            of(token).add(macText(mac));
        } else {
            of(token).remove(macText(mac));
        }
        tokens.put(udid, token);
        return true;
    }

    /** The list replaces what the token had; 1 = done. */
    @Implementation
    protected synchronized int nativeRegisterPushOnDeviceList(String udid, String token, String appId, RPushDevice[] list) {
        Set<String> macs = new HashSet<String>();
        for (RPushDevice device : list) {
            macs.add(macText(device.deviceMacAddress()));
        }
        registrations.put(token, macs);
        tokens.put(udid, token);
        return 1;
    }
}
