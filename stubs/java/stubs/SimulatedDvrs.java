/*
 * Stand-in (stubs/): the DVRs that the SDK stand-in answers for, read from stubs/dvrs.json.
 * Not a DVR: no network is used.
 */
package stubs;

import com.zennenor.android.sdk.WhyDisconnected;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;

public class SimulatedDvrs {
    private static JSONObject data;
    private static final AtomicLong handles = new AtomicLong(1);

    public static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = SimulatedDvrs.class.getResourceAsStream("/dvrs.json");
                 Scanner scanner = new Scanner(in, "UTF-8")) {
                data = new JSONObject(scanner.useDelimiter("\\A").next());
            } catch (Exception e) {
                throw new IllegalStateException("stubs/dvrs.json cannot be read", e);
            }
        }
        return data;
    }

    /** A new opaque peer handle, as the SDK's create() gives. */
    public static long newHandle() {
        return handles.getAndIncrement();
    }

    /**
     * 0 when the DVR at that address (on that port, unless reached by its DVRNS name) takes that
     * user and password; else why not, as a WhyDisconnected code.
     */
    public static int login(String address, String portKey, int port, boolean byDvrns, String user, String password) {
        JSONObject dvr = find(address);
        if (dvr == null || (!byDvrns && dvr.optInt(portKey) != port)) {
            return WhyDisconnected.NO_SERVER;
        }
        if (!dvr.optString("user").equals(user) || !dvr.optString("password").equals(password)) {
            return WhyDisconnected.LOGIN_FAIL;
        }
        return 0;
    }

    /** The DVR at that address or DVRNS name (a host name: any case), or null. */
    public static JSONObject find(String address) {
        JSONArray dvrs = data().optJSONArray("dvrs");
        for (int i = 0; i < dvrs.length(); i++) {
            JSONObject dvr = dvrs.optJSONObject(i);
            if (dvr.optString("address").equals(address) || dvr.optString("dvrnsName").equalsIgnoreCase(address)) {
                return dvr;
            }
        }
        return null;
    }
}
