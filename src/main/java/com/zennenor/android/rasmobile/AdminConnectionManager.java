/*
 * Gates connect and disconnect requests to one ConnectAble through a single int state, so
 * overlapping requests are dropped rather than queued. connect() forwards to the ConnectAble only
 * from STATE_READY, and disconnect() forwards only from STATE_CONNECTING, STATE_ON_CONNECTED or
 * STATE_CONNECTED. The owner must report results back through onConnect(), which advances only
 * STATE_CONNECTING to STATE_ON_CONNECTED, and onDisconnect(), which returns every named state to
 * STATE_READY.
 */
package com.zennenor.android.rasmobile;

import com.zennenor.android.rasmobile.data.SiteInfo;

public class AdminConnectionManager {

    /**
     * Implemented by the object that opens and closes the connection; this class only calls it,
     * and expects the outcome to come back through onConnect() and onDisconnect().
     */
    public interface ConnectAble {
        void connect();
        void disconnect();
    }

    private final int STATE_READY = 0;
    private final int STATE_CONNECTING = 1;

    private final int STATE_ON_CONNECTED = 2;
    private final int STATE_ON_DISCONNECTED = 3;
    private final int STATE_DISCONNECTING = 4;
    private final int STATE_CONNECTED = 5;

    /**
     * Changed only by connect, disconnect, onConnect and onDisconnect; isConnected and
     * isDisconnected read it.
     */
    private int mState = STATE_READY;

    /**
     * Set only when connect() runs from STATE_READY and never cleared, so after onDisconnect it
     * still holds the last ConnectAble until the next forwarded connect().
     */
    private ConnectAble mConnectAble;

    public AdminConnectionManager() {

    }

    /**
     * Any state other than STATE_READY ignores the call, so a second connect while one is pending
     * or open does nothing and keeps the first ConnectAble.
     */
    public void connect(SiteInfo site, ConnectAble connectAble) {

        switch (mState) {
            case STATE_READY:
                mConnectAble = connectAble;
                // The state is set before calling connect() so that an onConnect() fired
                // synchronously from inside connect() finds STATE_CONNECTING and advances to
                // STATE_ON_CONNECTED.
                mState = STATE_CONNECTING;
                connectAble.connect();
                break;

            case STATE_CONNECTING:
                break;

            case STATE_ON_CONNECTED:
                break;

            case STATE_ON_DISCONNECTED:
                break;

            case STATE_DISCONNECTING:
                break;

            case STATE_CONNECTED:
                break;

            default:
                break;
        }

    }

    public void disconnect() {
        switch (mState) {
            case STATE_READY:
                break;

            case STATE_CONNECTING:
                // State is changed before the call so a synchronous onDisconnect() sees
                // STATE_DISCONNECTING and resets to STATE_READY; a repeated disconnect() meanwhile
                // is ignored.
                mState = STATE_DISCONNECTING;
                mConnectAble.disconnect();
                break;

            case STATE_ON_CONNECTED:
                mState = STATE_DISCONNECTING;
                mConnectAble.disconnect();
                break;

            case STATE_ON_DISCONNECTED:
                break;

            case STATE_DISCONNECTING:
                break;

            case STATE_CONNECTED:
                mState = STATE_DISCONNECTING;
                mConnectAble.disconnect();
                break;

            default:
                break;
        }
    }

    /**
     * While connecting or disconnecting both isConnected() and isDisconnected() return false.
     */
    public boolean isConnected() {
        return mState == STATE_ON_CONNECTED || mState == STATE_CONNECTED;
    }

    public boolean isDisconnected() {
        return mState == STATE_READY;
    }

    /**
     * A late onConnect() after disconnect() was requested finds STATE_DISCONNECTING and is
     * ignored, so the state waits there for onDisconnect().
     */
    public void onConnect() {
        switch (mState) {
            case STATE_READY:
                break;

            case STATE_CONNECTING:
                mState = STATE_ON_CONNECTED;
                break;

            case STATE_ON_CONNECTED:
                break;

            case STATE_ON_DISCONNECTED:
                break;

            case STATE_DISCONNECTING:
                break;

            case STATE_CONNECTED:
                break;

            default:
                break;
        }

    }

    /** The end of a connection, however it ended: the next connect() is forwarded again. */
    public void onDisconnect() {
        switch (mState) {
            case STATE_READY:
                break;

            case STATE_CONNECTING:
                mState = STATE_READY;
                break;

            case STATE_ON_CONNECTED:
                mState = STATE_READY;
                break;

            case STATE_ON_DISCONNECTED:
                mState = STATE_READY;
                break;

            case STATE_DISCONNECTING:
                mState = STATE_READY;
                break;

            case STATE_CONNECTED:
                mState = STATE_READY;
                break;

            default:
                break;
        }

    }

}
