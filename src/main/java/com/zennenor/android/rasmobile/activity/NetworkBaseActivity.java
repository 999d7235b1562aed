/*
 * Runs connection attempts for an activity, keyed by an integer connect type, and reports their
 * outcome through dialogs and subclass callbacks. connect() registers a ConnectionStatus, shows
 * one shared progress dialog, checks which networks are up and hands a ProgressThread to
 * mProgressThread. The thread waits until MainApp reports its library loaded, calls the subclass's
 * connectAsynchronously, then polls until connected(), disconnected() or a cancel moves its state
 * off STATE_CONNECTING. A non-connected result goes to mProgressHandler on the UI thread, and the
 * last thread to finish calls onSucceedAfterConnect or onFailedAfterConnect. Drops after that
 * point arrive through disconnected() and mDisconnHandler.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.activity.dialog.SingletonDialog;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.util.DisconnectedReason;
import com.zennenor.android.rasmobile.util.NetworkMonitor;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.core.RCore;
import com.zennenor.android.sdk.WhyDisconnected;
import com.s1.android.s1mobile.R;

public abstract class NetworkBaseActivity extends MessageBaseActivity {
    protected static final String TAG = NetworkBaseActivity.class.getSimpleName();
    protected static final boolean DEBUG_LOG = false;

    /**
     * Bundle keys: ProgressThread fills CONNECT_TYPE, THREAD_STATE, FIRST_CAMERA_ID and
     * SITE_NAME_ID for mProgressHandler, and disconnected() fills DISCONNECTED_REASON and
     * DISCONNECTED_INFO_ATTACHMENT for mDisconnHandler.
     */
    public static final String CONNECT_TYPE = "CONNECT_TYPE";
    public static final String THREAD_STATE = "THREAD_STATE";
    public static final String FIRST_CAMERA_ID = "FIRST_CAMERA_ID";
    public static final String SITE_NAME_ID = "SITE_NAME_ID";
    public static final String DISCONNECTED_REASON = "DISCONNECTED_REASON";
    public static final String DISCONNECTED_INFO_ATTACHMENT = "DISCONNECTED_INFO_ATTACHMENT";
    public static final String DISCONNECTED_BY_ME = "DISCONNECTED_BY_ME";

    /**
     * Called from ProgressThread.run on that worker thread, not the UI thread; returning false
     * ends the attempt as STATE_DISCONNECTED at once, while true leaves the thread polling until
     * the subclass calls connected() or disconnected().
     */
    public abstract boolean connectAsynchronously(SiteInfo siteInfo, int connectType);

    /**
     * Invoked by disconnect(), by connected() when an immediate disconnect was requested, by the
     * progress dialog's cancel listener, and for every tracked type by cleanupConnectionStatus().
     */
    public abstract boolean disconnectAsynchronously(int connectType);

    /**
     * Called by the progress thread when the connection of the given type has been established.
     */
    public abstract void onSucceedAfterConnect(int connectType);

    /**
     * Called by the progress thread when the connection of the given type could not be established.
     */
    public abstract void onFailedAfterConnect(int connectType, int disconnReason);

    /**
     * Threads keyed by connect type, guarded by locking the array itself. It holds the thread
     * being run plus at most one waiting thread; each thread removes its own entry when it
     * finishes and starts whichever entry remains.
     */
    private SparseArray<ProgressThread> mProgressThread = new SparseArray<ProgressThread>();
    /**
     * Status per connect type, guarded by locking the array. An entry's presence is what
     * isValidConnection() checks; the getters fall back to defaults for absent types and the
     * setters do nothing for them.
     */
    private SparseArray<ConnectionStatus> mConnectTypes = new SparseArray<ConnectionStatus>();

    /**
     * Returns 0 for an untracked type, the same value stored for user cancels and for a missing
     * site.
     */
    public int getDisconnReason(int connectType)
    {
        int disconnReason;

        synchronized (mConnectTypes) {
            ConnectionStatus connectionStatus = mConnectTypes.get(connectType);
            if (connectionStatus != null) {
                disconnReason = connectionStatus.getDisconnReason();
            } else {
                disconnReason = 0;
            }

            return disconnReason;
        }
    }

    public RDisconnectInfo getDisconnectInfo(int connectType) {
        synchronized (mConnectTypes) {
            ConnectionStatus connectionStatus = mConnectTypes.get(connectType);
            if (connectionStatus != null) {
                return connectionStatus.getDisconnInfo();
            } else {
                return null;
            }
        }
    }

    public void setDisconnReason(int connectType, int disconnReason, RDisconnectInfo disconnInfo)
    {
        synchronized (mConnectTypes) {
            ConnectionStatus connectionStatus = mConnectTypes.get(connectType);
            if (connectionStatus != null) {
                connectionStatus.setDisconnReason(disconnReason, disconnInfo);
            }
        }
    }

    /**
     * Untracked types count as disconnected by the user, so the progress handler shows no failure
     * dialog for a type already removed or cleaned up.
     */
    public boolean getDisconnectedByMe(int connectType)
    {
        boolean disconnByMe;

        synchronized (mConnectTypes) {
            ConnectionStatus connectionStatus = mConnectTypes.get(connectType);
            if (connectionStatus != null) {
                disconnByMe = connectionStatus.getDisconnectedByMe();
            } else {
                disconnByMe = true;
            }

            return disconnByMe;
        }
    }

    public void setDisconnectedByMe(int connectType, boolean disconnectedByMe)
    {
        synchronized (mConnectTypes) {
            ConnectionStatus connectionStatus = mConnectTypes.get(connectType);
            if (connectionStatus != null) {
                connectionStatus.setDisconnectedByMe(disconnectedByMe);
            }
        }
    }

    /**
     * Also true for untracked types; connected() avoids that default by registering the type
     * first, which leaves the flag false.
     */
    public boolean getDiconnectImmediately(int connectType)
    {
        boolean diconnImmediately;

        synchronized (mConnectTypes) {
            ConnectionStatus connectionStatus = mConnectTypes.get(connectType);
            if (connectionStatus != null) {
                diconnImmediately = connectionStatus.getDiconnectImmediately();
            } else {
                diconnImmediately = true;
            }

            return diconnImmediately;
        }
    }

    public void setDiconnectImmediately(int connectType, boolean diconnImmediately)
    {
        synchronized (mConnectTypes) {
            ConnectionStatus connectionStatus = mConnectTypes.get(connectType);
            if (connectionStatus != null) {
                connectionStatus.setDiconnectImmediately(diconnImmediately);
            }
        }
    }

    /**
     * Disconnect bookkeeping for one connect type. Setters synchronize on the instance while
     * getters read without it; callers in this class reach it only under the mConnectTypes lock.
     */
    private static class ConnectionStatus {
        private int mDisconnReason = 0;
        private RDisconnectInfo mDisconnAtt = null;
        private boolean mDisconnectedByMe = false;
        private boolean mImmediateDisconnect = false;

        /**
         * Clears the reason and both flags but keeps mDisconnAtt, which only setDisconnReason
         * replaces.
         */
        public synchronized void reset()
        {
            mDisconnReason = 0;
            mDisconnectedByMe = false;
            mImmediateDisconnect = false;
        }

        public int getDisconnReason()
        {
            return mDisconnReason;
        }

        public RDisconnectInfo getDisconnInfo()
        {
            return mDisconnAtt;
        }

        public synchronized void setDisconnReason(int disconnReason, RDisconnectInfo disconnInfo)
        {
            mDisconnReason = disconnReason;
            mDisconnAtt = disconnInfo;
        }

        public boolean getDisconnectedByMe()
        {
            return mDisconnectedByMe;
        }

        public synchronized void setDisconnectedByMe(boolean disconnected)
        {
            mDisconnectedByMe = disconnected;
        }

        public boolean getDiconnectImmediately()
        {
            return mImmediateDisconnect;
        }

        public synchronized void setDiconnectImmediately(boolean diconnImmediately)
        {
            mImmediateDisconnect = diconnImmediately;
        }
    }

    /**
     * Registers a type for a new attempt. An existing entry is reset rather than replaced, so a
     * repeated connect of the same type starts from reason 0 and both flags false; putting the
     * same object back leaves the map unchanged.
     */
    public void addConnectionStatus(int connectType)
    {
        synchronized (mConnectTypes) {
            ConnectionStatus connectionStatus = mConnectTypes.get(connectType);
            if (connectionStatus != null) {
                connectionStatus.reset();
            } else {
                connectionStatus = new ConnectionStatus();
            }

            this.mConnectTypes.put(connectType, connectionStatus);
        }
    }

    public void removeConnectionStatus(int connectType)
    {
        synchronized (mConnectTypes) {
            this.mConnectTypes.remove(connectType);
        }
    }

    public void resetConnectionStatus(int connectType)
    {
        synchronized (mConnectTypes) {
            ConnectionStatus connectionStatus = mConnectTypes.get(connectType);
            if (connectionStatus != null) {
                connectionStatus.reset();
            }
        }
    }

    /**
     * Run from onDestroy. Every tracked type is asked to disconnect while the lock is held, then
     * all entries are dropped, so a later disconnected() for these types posts nothing once no
     * thread is pending.
     */
    public void cleanupConnectionStatus()
    {
        synchronized (mConnectTypes) {
            int keyCount = mConnectTypes.size();
            for (int keyIndex = 0; keyIndex < keyCount; ++keyIndex) {
                int key = mConnectTypes.keyAt(keyIndex);
                disconnectAsynchronously(key);
            }

            mConnectTypes.clear();
        }
    }

    public boolean isValidConnection(int connectType)
    {
        synchronized (mConnectTypes) {
            ConnectionStatus connectionStatus = mConnectTypes.get(connectType);

            return (connectionStatus != null);
        }
    }

    /**
     * Supplies this side's and the peer's NAT types, which showDisconnectedReason uses instead of
     * the plain reason text when WhyDisconnected marks the reason as needing NAT type discovery.
     */
    public static interface NatTypeDiscoveryDelegate {
        public int getMyNatType();

        public int getTheirNatType();
    }

    private NatTypeDiscoveryDelegate _natTypeDiscoveryDelegate = null;

    protected void setNatTypeDiscoveryDelegate(NatTypeDiscoveryDelegate delegate)
    {
        _natTypeDiscoveryDelegate = delegate;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-argument Handler constructor binds each handler to the looper of the calling
        // thread, here the main thread, so the handleMessage bodies run on the UI thread even when
        // worker or callback threads post to them.
        mHandler = new Handler();

        final Context activity = this;

        mProgressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                int connect_type = msg.getData().getInt(CONNECT_TYPE);
                int thread_state = msg.getData().getInt(THREAD_STATE);
                switch (thread_state) {
                    default:
                    case ProgressThread.STATE_INITIAL:
                        break;
                    case ProgressThread.STATE_CONNECTING:
                        break;
                    case ProgressThread.STATE_CONNECTED:
                        break;
                    // Shows the failure dialog only for drops not started by the user. Cancel and
                    // connected()'s immediate-disconnect path set the flag, and untracked types
                    // default to true, so those end silently.
                    case ProgressThread.STATE_DISCONNECTED: {
                        synchronized (mProgressThread) {
                            if (1 < mProgressThread.size()) {
                            }
                        }
                        if (!getDisconnectedByMe(connect_type)) {
                            showDisconnectedReason(activity, getString(R.string.RS_CONNECTION_FAILED),
                                    getDisconnReason(connect_type), getDisconnectInfo(connect_type), null,
                                    _natTypeDiscoveryDelegate);
                        }
                    }
                        break;
                    case ProgressThread.STATE_DONE:
                        break;
                }
            }
        };

        mDisconnHandler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                int disconnReason = msg.getData().getInt(DISCONNECTED_REASON);
                RDisconnectInfo disconnectInfo = msg.getData().getParcelable(DISCONNECTED_INFO_ATTACHMENT);
                // A reason of 1 closes the activity without a dialog; showDisconnectedReason skips
                // the same value.
                if (disconnReason == 1) {
                    finish();
                } else {
                    showDisconnectedReason(activity, getString(R.string.RS_CONNECTION_FAILED), disconnReason,
                            disconnectInfo, null, _natTypeDiscoveryDelegate);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Stops every tracked connection and forgets its status before the activity goes away.
        cleanupConnectionStatus();

        // mProgressDialog is static and may belong to another instance; only the dialog this
        // activity owns is dismissed here.
        if (mProgressDialog != null && mProgressDialog.getOwnerActivity() == this) {
            hideProgressDialog();
        }

        super.onDestroy();
    }

    /**
     * Starts an attempt for connectType. The status is registered first, so even an attempt
     * aborted by testNetworkAndAlert is tracked; in that case the progress dialog is shown, then
     * hidden again, and no thread is made.
     */
    public void connect(Context context, int connectType, SiteInfo si)
    {
        this.addConnectionStatus(connectType);

        showProgressDialog(context, connectType);

        if (testNetworkAndAlert(context, si.siteName()) == false) {
            return;
        }

        // The thread carries its own type and site so run() can connect and report without reading
        // shared fields.
        ProgressThread pt = new ProgressThread();
        pt.setConnectType(connectType);
        pt.setSiteInfo(si);
        pt.setContext(context);

        synchronized (mProgressThread) {
            // A thread is started right away only when none exists. Otherwise the new thread is
            // just stored, unless a thread of the same type is already running, and the running
            // thread's run() starts it after removing itself.
            if (1 > mProgressThread.size()) {
                Log.w(TAG, "mProgressThread.size() == 0");
                mProgressThread.put(connectType, pt);
                mProgressThread.get(connectType).start();
            } else {
                Log.w(TAG, "mProgressThread.size() != 0");
                // With two entries already present, all threads of other types are dropped first.
                // Example: A running and B waiting, then connect(C) removes A and B and stores C,
                // and A's run() later finds only C and starts it.
                if (1 < mProgressThread.size()) {
                    int keyCount = mProgressThread.size();
                    for (int keyIndex = keyCount - 1; keyIndex >= 0; --keyIndex) {
                        int key = mProgressThread.keyAt(keyIndex);
                        if (key != connectType) {
                            Log.w(TAG, "mProgressThread remove " + key);
                            mProgressThread.remove(key);
                        }
                    }
                }

                // A live thread of the same type keeps its place and the new thread is discarded;
                // a stored thread that has not started yet is replaced by the new one.
                ProgressThread running = mProgressThread.get(connectType);
                if (running == null || !running.isAlive()) {
                    mProgressThread.put(connectType, pt);
                }
            }
        }
    }

    /**
     * Called when a connection of connectType is established. It moves the pending thread out of
     * its polling loop with STATE_CONNECTED, or, if disconnect() or a cancel came first, records a
     * user-ended drop with reason 0, reports STATE_DISCONNECTED and tears the connection down.
     */
    public void connected(int connectType) {
        if (!isValidConnection(connectType)) {
            this.addConnectionStatus(connectType);
        }

        if (getDiconnectImmediately(connectType)) {
            setDisconnectedByMe(connectType, true);
            setDisconnReason(connectType, 0, null);

            synchronized (mProgressThread) {
                if (0 < mProgressThread.size()) {
                    setProgressThreadState(connectType, ProgressThread.STATE_DISCONNECTED);
                }
            }

            // Issued after the state change so the thread stops polling; because the drop is
            // marked as the user's, the progress handler shows no dialog.
            disconnectAsynchronously(connectType);
        } else {
            synchronized (mProgressThread) {
                if (0 < mProgressThread.size()) {
                    setProgressThreadState(connectType, ProgressThread.STATE_CONNECTED);
                }
            }
        }
    }

    /**
     * Sets the state of the thread queued for connectType, if there is one. Callers hold the
     * mProgressThread lock.
     */
    private void setProgressThreadState(int connectType, int state) {
        ProgressThread current = mProgressThread.get(connectType);
        if (current != null) {
            current.setState(state);
        }
    }

    /**
     * Called when connectType drops or fails. The reason is stored first so the thread and both
     * handlers can read it.
     */
    public void disconnected(int connectType, int disconnReason, RDisconnectInfo disconnInfo) {
        setDisconnReason(connectType, disconnReason, disconnInfo);

        boolean needNotify = false;

        synchronized (mProgressThread) {
            // While a thread exists, it reports the drop itself after leaving its polling loop.
            // With no thread left, a tracked type means an established connection was lost, which
            // goes through mDisconnHandler instead; untracked types are ignored.
            if (0 < mProgressThread.size()) {
                setProgressThreadState(connectType, ProgressThread.STATE_DISCONNECTED);
            } else if (isValidConnection(connectType) == true) {
                needNotify = true;
            }
        }

        if (needNotify) {
            // No dialog is posted once the activity is finishing.
            if (false == isFinishing()) {
                Message msg = getDisconnHandler().obtainMessage();
                Bundle b = new Bundle();
                b.putInt(DISCONNECTED_REASON, disconnReason);
                // The attachment is optional; when absent, the handler's getParcelable returns
                // null and the reason text is built without it.
                if (disconnInfo != null) {
                    b.putParcelable(DISCONNECTED_INFO_ATTACHMENT, disconnInfo);
                }
                msg.setData(b);
                getDisconnHandler().sendMessage(msg);
            }
        }
    }

    /**
     * The flag is set before the request so that a connected() arriving afterwards tears the link
     * down instead of reporting success.
     */
    public void disconnect(int connectType)
    {
        setDiconnectImmediately(connectType, true);
        disconnectAsynchronously(connectType);
    }

    /**
     * Returns true when the attempt may continue. On false it has already shown a blocking alert
     * whose OK button finishes the activity, and it has hidden the progress dialog.
     */
    public boolean testNetworkAndAlert(Context context, String siteName)
    {
        boolean abortNeeded = false;

        // True when the settings forbid cellular data.
        boolean oonlyWiFi = (Settings.get().getUseCellularData() == false);
        boolean wifiEnabled = NetworkMonitor.isWifiConnected();
        boolean mobileDataEnabled = NetworkMonitor.isMobileConnected();
        boolean wimaxEnabled = NetworkMonitor.isWiMAXConnected();

        if (wifiEnabled == false && mobileDataEnabled == false && wimaxEnabled == false) {
            if (SingletonDialog.get().isShowing()) {
                SingletonDialog.get().hide();
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setCancelable(false);
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.setTitle(R.string.RS_NO_NETWORK_CONNECTION);
            String explanation = context.getString(R.string.RS_NO_NETWORK_CONNECTION_MSG);
            String no_network_connection_explanation = String.format(explanation, AppInfo.getAppName(), siteName);
            alert.setMessage(no_network_connection_explanation);

            alert.setPositiveButton(context.getString(R.string.RS_OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    finish();
                }
            });
            alert.show();

            hideProgressDialog();

            abortNeeded = true;
        } else if (oonlyWiFi && (wifiEnabled == false && (mobileDataEnabled || wimaxEnabled))) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setCancelable(false);
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.setTitle(R.string.RS_CONNECTION_NOT_PERMITTED);
            String explanation = context.getString(R.string.RS_NO_NETWORK_CONNECTION_MSG);
            String no_network_connection_explanation = String.format(explanation, AppInfo.getAppName(), siteName);
            alert.setMessage(no_network_connection_explanation);

            alert.setPositiveButton(context.getString(R.string.RS_OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    finish();
                }
            });
            alert.show();

            hideProgressDialog();

            abortNeeded = true;
        }

        return (abortNeeded == false);
    }

    /**
     * Static, so one progress dialog is shared by every instance of every subclass; null means
     * none is showing.
     */
    private static ProgressDialog mProgressDialog = null;

    private Handler mHandler = null;

    private Handler mProgressHandler = null;

    private Handler mDisconnHandler = null;

    public void showProgressDialog(final Context context, final int connectType)
    {
        // Only one dialog is built at a time. A call while one exists changes nothing, so the
        // cancel listener keeps the connectType of the call that created it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                }
            });

            // Outside touches do not cancel the dialog, so this runs when the user cancels it, for
            // example with back. It marks the attempt as user-ended with an immediate disconnect,
            // so a late connected() also tears down.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    setDisconnReason(connectType, 0, null);
                    setDisconnectedByMe(connectType, true);
                    setDiconnectImmediately(connectType, true);

                    synchronized (mProgressThread) {
                        if (0 < mProgressThread.size()) {
                            setProgressThreadState(connectType, ProgressThread.STATE_DISCONNECTED);
                        }
                        // Waiting threads of other types are dropped so the current thread's run()
                        // finds nothing else to start and ends the chain with
                        // onFailedAfterConnect.
                        if (1 < mProgressThread.size()) {
                            int keyCount = mProgressThread.size();
                            for (int keyIndex = keyCount - 1; keyIndex >= 0; --keyIndex) {
                                int key = mProgressThread.keyAt(keyIndex);
                                if (key != connectType) {
                                    mProgressThread.remove(key);
                                }
                            }
                        }
                    }
                    disconnectAsynchronously(connectType);

                    // Cleared before finish() so the next showProgressDialog builds a fresh
                    // dialog.
                    mProgressDialog = null;

                    finish();
                }
            });

            // Resets the status connect() has just registered, since a new dialog means a new
            // attempt.
            resetConnectionStatus(connectType);

            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(context.getString(R.string.RS_CONNECTING));
            mProgressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists; otherwise dismisses the shared dialog and clears the
     * field.
     */
    public void hideProgressDialog()
    {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Shows a non-cancelable alert with a caller-supplied OK listener, after hiding the
     * SingletonDialog if it is showing.
     */
    public void showReason(Context context, String title, String message,
            DialogInterface.OnClickListener onClickListener)
    {
        if (SingletonDialog.get().isShowing()) {
            SingletonDialog.get().hide();
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setTitle(title);
        alert.setMessage(message);

        alert.setPositiveButton(getString(R.string.RS_OK), onClickListener);
        alert.show();
    }

    /**
     * Shows the failure alert unless the reason is 1. A null listener is replaced by one that
     * dismisses the alert and finishes the activity.
     */
    public void showDisconnectedReason(Context context, String title, int disconnReason, RDisconnectInfo disconnAtt,
            DialogInterface.OnClickListener onClickListener, NatTypeDiscoveryDelegate natTypeDiscoveryDelegate)
    {
        if (disconnReason != 1) {
            if (SingletonDialog.get().isShowing()) {
                SingletonDialog.get().hide();
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setCancelable(false);
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.setTitle(title);

            // When a delegate is given and WhyDisconnected says the reason needs NAT type
            // discovery, the text comes from both NAT types and the attachment is not used.
            if (natTypeDiscoveryDelegate != null && WhyDisconnected.isNatTypeDiscoveryRequiredReason(disconnReason)) {
                String reason = DisconnectedReason.getStringByNatType(natTypeDiscoveryDelegate.getMyNatType(),
                        natTypeDiscoveryDelegate.getTheirNatType());
                alert.setMessage(reason);
            } else {
                String reason = DisconnectedReason.getString(disconnReason, disconnAtt);
                alert.setMessage(reason);
            }

            if (onClickListener == null) {
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        NetworkBaseActivity.this.finish();
                    }
                };
            }

            alert.setPositiveButton(getString(R.string.RS_OK), onClickListener);
            alert.show();
        }
    }

    /**
     * Runs one connection attempt off the UI thread. Its state is written by this thread and,
     * through setState, by connected(), disconnected() and the cancel listener; run() reads it to
     * decide what to report.
     */
    class ProgressThread extends Thread {
        public static final int STATE_INITIAL = 0;
        public static final int STATE_CONNECTING = 1;
        public static final int STATE_CONNECTED = 2;
        public static final int STATE_DISCONNECTED = 3;
        public static final int STATE_DONE = 4;
        private int mConnectType = 0;
        private SiteInfo mSiteInfo = null;
        private Context mContext = null;
        private int mState = STATE_INITIAL;

        @Override
        public void run()
        {
            mState = STATE_CONNECTING;

            // Polls every 200 ms until MainApp reports the library loaded; an interrupt is printed
            // and the wait goes on.
            while (MainApp.isLibraryLoaded() == false) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            try {
                // A fixed one-second pause. A cancel or disconnected() during it can move the
                // state off STATE_CONNECTING, and then no connect call is made.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            if (STATE_CONNECTING == mState) {
                if (null != mSiteInfo) {
                    // The server address and port are read from Settings and pushed to RCore
                    // before every attempt.
                    RCore.getInstance().setDvrnsServer(Settings.get().getDvrnsAddress(),
                            Settings.get().getDvrnsPort());

                    if (connectAsynchronously(mSiteInfo, mConnectType) == false) {
                        mState = STATE_DISCONNECTED;
                    }
                } else {
                    // Without site info the attempt fails at once with reason 0.
                    setDisconnReason(mConnectType, 0, null);
                    mState = STATE_DISCONNECTED;
                }
            }

            // wait until connected() or disconnected() changes the state
            while (STATE_CONNECTING == mState) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }

            // Only non-connected outcomes go to mProgressHandler; success is left to
            // onSucceedAfterConnect below.
            if (STATE_CONNECTED != mState) {
                Message msg = mProgressHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt(CONNECT_TYPE, mConnectType);
                b.putInt(THREAD_STATE, mState);
                b.putInt(FIRST_CAMERA_ID, mSiteInfo.firstShowingCmaeraId());
                b.putString(SITE_NAME_ID, mSiteInfo.siteName());
                msg.setData(b);
                mProgressHandler.sendMessage(msg);
            }

            synchronized (mProgressThread) {
                if (0 < mProgressThread.size()) {
                    mProgressThread.remove(mConnectType);
                    // The callbacks run only when this thread was the last entry. If another
                    // thread is waiting, it is started instead and this attempt's outcome is not
                    // passed to the callbacks.
                    if (0 < mProgressThread.size()) {
                        // start the pending thread queued by connect()
                        mProgressThread.valueAt(0).start();
                    } else {
                        if (STATE_CONNECTED == mState) {
                            onSucceedAfterConnect(mConnectType);
                        } else {
                            onFailedAfterConnect(mConnectType, getDisconnReason(mConnectType));
                        }
                    }
                }
            }

            // Set after the hand-off; the thread counts as alive until run() returns, which
            // connect() checks before storing a same-type thread.
            mState = STATE_DONE;
        }

        public void setConnectType(int connectType)
        {
            mConnectType = connectType;
        }

        public int getConnectType()
        {
            return mConnectType;
        }

        public void setSiteInfo(SiteInfo si)
        {
            mSiteInfo = si;
        }

        public SiteInfo getSiteInfo()
        {
            return mSiteInfo;
        }

        /**
         * Called from other threads through setProgressThreadState, which holds the
         * mProgressThread lock.
         */
        public void setState(int state)
        {
            mState = state;
        }

        public void setContext(Context c)
        {
            mContext = c;
        }

        public Context getContext()
        {
            return mContext;
        }
    }

    public Handler getHandler()
    {
        return mHandler;
    }

    public Handler getProgressHandler()
    {
        return mProgressHandler;
    }

    public Handler getDisconnHandler()
    {
        return mDisconnHandler;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
