/*
 * Wraps a native peer handle in a Java object whose public methods forward, almost one for one, to
 * private native methods for connecting, camera selection, PTZ, color, alarm, push and audio
 * control. The constructor obtains the handle from create(), and finalize later routes through the
 * private destroy(), which disconnects first and then releases the handle once. connect converts
 * its string arguments into RString objects before the native call, and the two list setters trim
 * their arrays to the requested size before passing them on. Apart from construction and disposal,
 * every method returns the native result unchanged.
 */
package com.zennenor.android.redx.watcher;

import com.zennenor.android.redx.RString;

import java.util.Arrays;

public class RWatcher {
    private static final String TAG = RWatcher.class.getSimpleName();
    private static final boolean DEBUG_LOG = false;


    /**
     * Handle returned by create(); 0 means no peer, and destroy() sets it back to 0 after release
     * so a second call skips the native release.
     */
    private long _peer = 0;
    /**
     * Listener passed to setListener; it stays null until that is called.
     */
    private RWatcherListener _listener = null;


    public RWatcher() {
        _peer = create();
    }

    /*
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // Runs disposal when the object is collected; an exception is only printed, and the
        // finally block still calls super.finalize().
        try {
            this.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    // Dispose function
    private synchronized void destroy() {
        // The connection is ended while _peer is still set, before the handle is released below.
        if (this.isConnected() || this.isConnecting()) {
            this.disconnect();
        }
        // Being synchronized, this check and reset cannot interleave across threads, so the handle
        // is released at most once.
        if (_peer != 0) {
            this.destroy(_peer);
            _peer = 0;
        }
    }

    public void setListener(RWatcherListener l) {
        _listener = l;
    }


    // Connection state
    public boolean isConnecting() {
        return this.nativeIsConnecting();
    }

    public boolean isConnected() {
        return this.nativeIsConnected();
    }

    public int cameraCount() {
        return this.nativeCameraCount();
    }

    public boolean isSupport(int type) {
        return this.nativeIsSupport(type);
    }

    public String macAddress() {
        return this.nativeMacAddress();
    }


    /**
     * Same as the eight-argument overload with isPasswordEncrypted set to false.
     */
    public int connect(int connection_type, String address, int port, String userId, String password, String codePageDescription, boolean isUnity) {
        return this.connect(connection_type, address, port, userId, password, codePageDescription, isUnity, false);
    }

    public int connect(int connection_type, String address, int port, String userId, String password, String codePageDescription, boolean isUnity, boolean isPasswordEncrypted) {
        int result;

        RString raddress = new RString();
        RString rid = new RString();
        RString rpassword = new RString();

        // The address is converted without a code page, while the user id and password are
        // converted using codePageDescription.
        raddress.fromString(address);
        rid.fromString(userId, codePageDescription);
        rpassword.fromString(password, codePageDescription);

        result = this.nativeConnect(connection_type, raddress, port, rid, rpassword, isUnity, isPasswordEncrypted);

        return result;
    }

    public void disconnect() {
        this.nativeDisconnect();
    }

    /**
     * Sends min(cameras.length, sizeOfCameras) entries; e.g. a 16-element array with size 8
     * becomes a copy of the first 8 and length 8, while a 4-element array with size 8 is copied
     * whole and sent with length 4, not 8.
     */
    public boolean setCameraList(boolean[] cameras, int sizeOfCameras) {
        boolean[] tmpCameras = cameras;

        // A null array throws NullPointerException here, and a negative size makes copyOfRange
        // throw IllegalArgumentException below.
        int length = cameras.length;
        if (length != sizeOfCameras) {
            if (length >= sizeOfCameras) {
                length = sizeOfCameras;
            }

            // Only reached when the sizes differ; when they match, the caller's own array is
            // passed without copying.
            tmpCameras = Arrays.copyOfRange(cameras, 0, length);
        }

        return this.nativeSetCameraList(tmpCameras, length);
    }

    /**
     * Same trimming as setCameraList: length becomes the smaller of streams.length and
     * sizeOfStreams, and a copy is made only when they differ.
     */
    public boolean setCameraStreamList(int[] streams, int sizeOfStreams) {
        int[] tmpStreams = streams;

        int length = streams.length;
        if (length != sizeOfStreams) {
            if (length >= sizeOfStreams) {
                length = sizeOfStreams;
            }

            tmpStreams = Arrays.copyOfRange(streams, 0, length);
        }

        return this.nativeSetCameraStreamList(tmpStreams, length);
    }

    public boolean movePTZ(int camera, int direction, int method) {
        return nativeMovePTZ(camera, direction, method);
    }

    public boolean usePTZ(int camera, int command, int method) {
        return nativeUsePTZ(camera, command, method);
    }

    public boolean requestPTZPresetList(int camera) {
        return nativeRequestPTZPresetList(camera);
    }

    public boolean movePTZPreset(int camera, int preset) {
        return nativeMovePTZPreset(camera, preset);
    }

    public long getNetworkUsage() {
        return nativeGetNetworkUsage();
    }

    public boolean setColor(int camera, int type, int value) {
        return nativeSetColor(camera, type, value);
    }

    public boolean setAlarmOut(int cameraId, boolean isOn) {
        return nativeSetAlarmOut(cameraId, isOn);
    }

    public boolean setBeepControl(boolean isOn) {
        return nativeSetBeepControl(isOn);
    }

    public void setRegulateFrame(int regulateFrame) {
        this.nativeSetRegulateFrame(regulateFrame);
    }

    public boolean setPushEnabled(boolean enable) {
        return nativeSetPushEnabled(enable);
    }

    public boolean requestPushEnabledStatus() {
        return nativeRequestPushEnabledStatus();
    }


    public boolean connectAudio(int port) {
        return this.nativeConnectAudio(port);
    }

    public void disconnectAudio() {
        this.nativeDisconnectAudio();
    }

    public boolean turnOnAudio(int audioCameraNumber) {
        return this.nativeTurnOnAudio(audioCameraNumber);
    }

    public void turnOffAudio() {
        this.nativeTurnOffAudio();
    }

    public boolean turnOnMic(int audioCameraNumber) {
        return this.nativeTurnOnMic(audioCameraNumber);
    }

    public void turnOffMic(int audioCameraNumber) {
        this.nativeTurnOffMic(audioCameraNumber);
    }

    /**
     * dataLen is passed through as given and is not checked against data.length.
     */
    public boolean sendCapturedSound(byte[] data, int dataLen, int camera) {
        return this.nativeSendCapturedSound(data, dataLen, camera);
    }


    /**** native methods ****/
    private native long create();

    /**
     * The only native method here that takes the handle as an argument; the rest receive only
     * their call arguments.
     */
    private native void destroy(long peer);

    private native boolean nativeIsConnecting();

    private native boolean nativeIsConnected();

    private native int nativeCameraCount();

    private native boolean nativeIsSupport(int type);

    private native String nativeMacAddress();

    /**
     * Takes RString values rather than String, so callers go through the public connect, which
     * does the conversion.
     */
    private native int nativeConnect(int connection_type, RString address, int port, RString userId, RString password, boolean isUnity, boolean isPasswordEncrypted);

    private native void nativeDisconnect();

    private native boolean nativeSetCameraList(boolean[] cameras, int sizeOfCameras);

    private native boolean nativeSetCameraStreamList(int[] streams, int sizeOfStreams);

    private native boolean nativeMovePTZ(int camera, int direction, int method);

    private native boolean nativeUsePTZ(int camera, int command, int method);

    private native boolean nativeRequestPTZPresetList(int camera);

    private native boolean nativeMovePTZPreset(int camera, int preset);

    private native long nativeGetNetworkUsage();

    private native boolean nativeSetColor(int camera, int type, int value);

    private native boolean nativeSetAlarmOut(int cameraId, boolean isOn);

    private native boolean nativeSetBeepControl(boolean isOn);

    private native void nativeSetRegulateFrame(int regulateFrame);

    private native boolean nativeSetPushEnabled(boolean enable);

    private native boolean nativeRequestPushEnabledStatus();

    private native boolean nativeConnectAudio(int port);

    private native void nativeDisconnectAudio();

    private native boolean nativeTurnOnAudio(int audioCameraNumber);

    private native void nativeTurnOffAudio();

    private native boolean nativeTurnOnMic(int audioCameraNumber);

    private native void nativeTurnOffMic(int audioCameraNumber);

    private native boolean nativeSendCapturedSound(byte[] data, int dataLen, int camera);
}
