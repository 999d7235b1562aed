/*
 * Stand-in (stubs/): Robolectric shadow of the DVR SDK's native core (RCore). It keeps what the
 * app sets and answers the NAT type from stubs/dvrs.json.
 */
package stubs;

import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.core.RCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RCore.class)
public class ShadowRCore {
    public static volatile String dvrnsAddress = "";
    public static volatile int dvrnsPort = 0;
    public static volatile String clientDeviceId = "";
    public static volatile int oem = 0;
    public static volatile boolean lowNetwork = false;
    private static final RSize imageSize = new RSize(0, 0);

    @Implementation
    protected long create() {
        return SimulatedDvrs.newHandle();
    }

    @Implementation
    protected void destroy(long peer) {
    }

    @Implementation
    protected String nativeDvrnsServerAddress() {
        return dvrnsAddress;
    }

    @Implementation
    protected int nativeDvrnsServerPort() {
        return dvrnsPort;
    }

    @Implementation
    protected void nativeSetDvrnsServer(String address, int port) {
        dvrnsAddress = address;
        dvrnsPort = port;
    }

    /** 0 x 0 means frames at the camera's own size. */
    public static RSize imageSize() {
        synchronized (imageSize) {
            return new RSize(imageSize.width(), imageSize.height());
        }
    }

    @Implementation
    protected RSize nativeGetImageSize() {
        return imageSize();
    }

    @Implementation
    protected void nativeSetImageSize(int width, int height) {
        synchronized (imageSize) {
            imageSize.set(new RSize(width, height));
        }
    }

    @Implementation
    protected void nativeSetClientDeviceId(String deviceId) {
        clientDeviceId = deviceId;
    }

    @Implementation
    protected String nativeGetClientDeviceId() {
        return clientDeviceId;
    }

    @Implementation
    protected void nativeSetOEM(int oemId) {
        oem = oemId;
    }

    @Implementation
    protected int nativeGetNatType() {
        return SimulatedDvrs.data().optInt("natType");
    }

    @Implementation
    protected int nativeGetLocalNatType(String fenName) {
        return SimulatedDvrs.data().optInt("natType");
    }

    @Implementation
    protected void nativeSetLowNetwork(boolean isLow) {
        lowNetwork = isLow;
    }
}
