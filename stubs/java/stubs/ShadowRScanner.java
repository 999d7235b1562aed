/*
 * Stand-in (stubs/): Robolectric shadow of the DVR SDK's scanner (RScanner). A scan of an address
 * and watch port, or of a DVRNS name, finds the DVR of stubs/dvrs.json; authentication checks its
 * user and password.
 */
package stubs;

import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.redx.RScanInfo;
import com.zennenor.android.redx.scanner.RScanner;
import com.zennenor.android.redx.scanner.RScannerListener;
import com.zennenor.android.sdk.WhyDisconnected;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(RScanner.class)
public class ShadowRScanner {
    @RealObject
    private RScanner real;
    private final StandIn standIn = new StandIn();
    private volatile boolean canceled = false;

    private RScannerListener listener() {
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
    protected void nativeScan(final RScanInfo scanInfo) {
        canceled = false;
        final int type = scanInfo.scanType();
        final String address = StandIn.text(scanInfo.address());
        final int port = scanInfo.port();
        standIn.later(new Runnable() {
            @Override
            public void run() {
                JSONObject dvr = SimulatedDvrs.find(address);
                boolean found = dvr != null && !canceled
                        && (type == RScanInfo.ADDRESS_DVRNS ? address.equalsIgnoreCase(dvr.optString("dvrnsName")) : port == dvr.optInt("watchPort"));
                if (found) {
                    RDeviceInfo device = new RDeviceInfo();
                    device.address().fromString(address);
                    ReflectionHelpers.setField(device, "_macAddress", StandIn.mac(dvr.optString("mac")));
                    ReflectionHelpers.setField(device, "_port", new int[] { dvr.optInt("adminPort"),
                            dvr.optInt("watchPort"), dvr.optInt("searchPort"), dvr.optInt("audioPort") });
                    ReflectionHelpers.setField(device, "_pushSupport", dvr.optBoolean("pushSupport"));
                    ReflectionHelpers.setField(device, "_isUnity", dvr.optBoolean("unity"));
                    ReflectionHelpers.setField(device, "_deviceType", dvr.optInt("deviceType"));
                    ReflectionHelpers.setField(device, "_cameraCount", dvr.optJSONArray("cameras").length());
                    ReflectionHelpers.setField(device, "_connectable", true);
                    ReflectionHelpers.setField(device, "_useFen", type == RScanInfo.ADDRESS_DVRNS);
                    device.productName().fromString(dvr.optString("productName"));
                    device.deviceName().fromString(dvr.optString("name"));
                    listener().onDeviceScanned(type, device);
                }
                listener().onScanProgress(type, 100);
                // A cancel ends the scan as a success with no device.
                listener().onScanFinished(type, found || canceled ? 0 : WhyDisconnected.NO_SERVER);
            }
        });
    }

    @Implementation
    protected void nativeCancel() {
        canceled = true;
    }

    @Implementation
    protected void nativeAuthenticate(final RDeviceInfo device) {
        final String address = StandIn.text(device.address());
        final String user = StandIn.text(device.userId());
        final String password = StandIn.text(device.password());
        standIn.later(new Runnable() {
            @Override
            public void run() {
                JSONObject dvr = SimulatedDvrs.find(address);
                boolean ok = dvr != null && dvr.optString("user").equals(user) && dvr.optString("password").equals(password);
                device.setAuthenticated(ok);
                ReflectionHelpers.setField(device, "_authFailReason", ok ? 0 : WhyDisconnected.LOGIN_FAIL);
                listener().onDeviceAuthenticated(ok, device);
            }
        });
    }
}
