/*
 * Stand-in (stubs/): Robolectric shadow of the DVR SDK's admin connection (RAdmin). It logs in to
 * the admin port of a DVR of stubs/dvrs.json and reads and changes that DVR's remote
 * configuration, kept in memory.
 */
package stubs;

import com.zennenor.android.redx.admin.RAdmin;
import com.zennenor.android.redx.admin.RAdminListener;
import com.zennenor.android.sdk.WhyDisconnected;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@Implements(RAdmin.class)
public class ShadowRAdmin {
    /** onConnected results and errors. */
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_OK = 1;
    public static final int ERROR_NONE = 0;
    public static final int INVALID_ID = 1;
    public static final int INVALID_PASSWORD = 2;

    @RealObject
    private RAdmin real;
    private final StandIn standIn = new StandIn();
    private volatile JSONObject dvr;

    private RAdminListener listener() {
        return ReflectionHelpers.getField(real, "_listener");
    }

    @Implementation
    protected long create() {
        return SimulatedDvrs.newHandle();
    }

    @Implementation
    protected void destroy(long peer) {
    }

    @Implementation
    protected int nativeCameraCount() {
        return dvr == null ? 0 : dvr.optJSONArray("cameras").length();
    }

    @Implementation
    protected int nativeConnect(int type, final String address, final int port, ByteBuffer userIdBuffer, final String password) {
        byte[] bytes = new byte[userIdBuffer.remaining()];
        userIdBuffer.duplicate().get(bytes);
        final String user = new String(bytes, StandardCharsets.UTF_8).replace("\0", "");
        standIn.later(new Runnable() {
            @Override
            public void run() {
                JSONObject found = SimulatedDvrs.find(address);
                if (found == null || found.optInt("adminPort") != port) {
                    listener().onDisconnected(WhyDisconnected.NO_SERVER);
                } else if (!found.optString("user").equals(user)) {
                    listener().onConnected(RESULT_FAILED, INVALID_ID, 0, 0);
                } else if (!found.optString("password").equals(password)) {
                    listener().onConnected(RESULT_FAILED, INVALID_PASSWORD, 0, 0);
                } else {
                    dvr = found;
                    listener().onConnected(RESULT_OK, ERROR_NONE, found.optInt("maxWidth"), found.optInt("maxHeight"));
                }
            }
        });
        return 1;
    }

    @Implementation
    protected void nativeDisconnect() {
        final boolean wasConnected = dvr != null;
        dvr = null;
        if (wasConnected) {
            standIn.later(new Runnable() {
                @Override
                public void run() {
                    listener().onDisconnected(WhyDisconnected.LOGOUT);
                }
            });
        }
    }

    @Implementation
    protected void nativeRequestRemoteConfiguration() {
        final JSONObject config = dvr == null ? null : dvr.optJSONObject("config");
        standIn.later(new Runnable() {
            @Override
            public void run() {
                if (config != null) {
                    listener().onReceiveRemoteConfiguration(config.optInt("resolution"), config.optInt("quality"),
                            config.optBoolean("schedule"), config.optBoolean("sms"));
                }
            }
        });
    }

    @Implementation
    protected void nativeRequestModifyRemoteConfiguration(final int resolution, final int quality,
            final boolean scheduleOn, final boolean smsOn) {
        final JSONObject config = dvr == null ? null : dvr.optJSONObject("config");
        standIn.later(new Runnable() {
            @Override
            public void run() {
                if (config == null) {
                    listener().onReceiveConfigurationResponse(RESULT_FAILED, ERROR_NONE);
                    return;
                }
                try {
                    config.put("resolution", resolution).put("quality", quality).put("schedule", scheduleOn).put("sms", smsOn);
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener().onReceiveConfigurationResponse(RESULT_OK, ERROR_NONE);
            }
        });
    }
}
