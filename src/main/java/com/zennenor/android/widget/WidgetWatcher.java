/*
 * Wraps the base watcher as one lazily built instance that registers itself as the base class's
 * listener and relays connection, status, frame, event and PTZ preset callbacks to one outside
 * listener set through setListener. While connected it holds the core resolution at 512 by 256,
 * saving the earlier size on connect and putting it back on disconnect. Audio, speaker, microphone
 * and push callbacks are received and dropped. Callbacks that arrive before setListener is called
 * are dropped as well.
 */
package com.zennenor.android.widget;

import com.zennenor.android.rasmobile.util.LibraryManager;
import com.zennenor.android.rasmobile.util.NetworkMonitor;
import com.zennenor.android.redx.RAudioCodecInfo;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.REvent;
import com.zennenor.android.redx.RPtzPreset;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.RStatus;
import com.zennenor.android.redx.RString;
import com.zennenor.android.redx.core.RCore;
import com.zennenor.android.redx.watcher.RWatcher;
import com.zennenor.android.redx.watcher.RWatcherListener;

public final class WidgetWatcher extends RWatcher implements RWatcherListener {
    
    private static final String TAG = WidgetWatcher.class.getSimpleName();
    private static final boolean DEBUG_LOG = false;

    private static WidgetWatcher s_instance = null;

    public static WidgetWatcher getInstance() {
        if (s_instance == null) {
            // Libraries are loaded only when not already loaded, and before the constructor runs,
            // so the base watcher is built after they are in place.
            if (!LibraryManager.isLoaded())
                LibraryManager.loadLibraries();
            s_instance = new WidgetWatcher();
        }
        return s_instance;
    }

    private WidgetWatcher() {
        // Calls the base setter directly because this class overrides setListener to store the
        // outside listener; calling the override here would only fill _listener and never register
        // this object with the base watcher.
        super.setListener(this);
    }
    
    // override
    @Deprecated
    public int connect(int connection_type, String address, int port, String userId, String password, String charset, boolean isUnity, boolean passwordEncrypted) {
        return super.connect(connection_type, address, port, userId, password, charset, isUnity, passwordEncrypted);
    }
    // override
    public void disconnect() {
        super.disconnect();
    }
    
    /**
     * True when Wi-Fi is both available and connected, or when mobile data is both available and
     * connected; being available alone is not enough.
     */
    public static boolean isNetworkAvailable() {
        return (NetworkMonitor.isWifiAvailable() && NetworkMonitor.isWifiConnected()) 
                || (NetworkMonitor.isMobileAvailable() && NetworkMonitor.isMobileConnected());
    }

    private RWatcherListener _listener = null;
    
	/**
	 * Resolution in effect before the last connect; null means there is nothing to restore, so a
	 * disconnect with no saved size leaves the core resolution alone.
	 */
	private RSize _previousResolution = null;

    @Override
    public void setListener(RWatcherListener l) {
        _listener = l;
    }

    @Override
    public void onConnected() {
    	
    	// Read before setResolution so that the saved value is the one in effect before this
    	// connection.
    	_previousResolution = RCore.getInstance().getResolution();
    	RCore.getInstance().setResolution(new RSize(512,256));
    	
        if (_listener != null)
            _listener.onConnected();
    }

    @Override
    public void onDisconnected(int whyDisconnect, int invalidLoginCount, RDisconnectInfo attachment) {
    	
    	if( _previousResolution != null ){
    		RCore.getInstance().setResolution(_previousResolution);
    		// Cleared after restoring so that a repeated disconnect does not apply the same size
    		// again.
    		_previousResolution = null;
    	}
    	
        if (_listener != null)
            _listener.onDisconnected(whyDisconnect, invalidLoginCount, attachment);
    }

    @Override
    public void onStatusLoaded(RStatus status) {
        if (_listener != null)
            _listener.onStatusLoaded(status);
    }

    @Override
    public void onFrameLoaded(int camera, RString title, RDateTime dateTime, long peerBuffer, RSize cvtSize, RSize originSize) {
        if (_listener != null)
            _listener.onFrameLoaded(camera, title, dateTime, peerBuffer, cvtSize, originSize);
    }

    @Override
    public void onEventLoaded(REvent event) {
        if (_listener != null)
            _listener.onEventLoaded(event);
    }

    @Override
    public void onReceivePtzPreset(int camera, RPtzPreset[] questPresets) {
        if (_listener != null)
            _listener.onReceivePtzPreset(camera, questPresets);
    }
	@Override
	public void onAudioConnected() {
		
	}
	@Override
	public void onAudioDisconnected(int reason) {
		
	}
	@Override
	public void onReceiveAudioCodecInfo(RAudioCodecInfo recvInfo,
			RAudioCodecInfo sendInfo) {
	
	}
	@Override
	public void onReceiveAudioData(int flags, byte[] audiodata) {
	
	}
	@Override
	public void onReceiveSpeakerOpened() {
	
	}
	@Override
	public void onReceiveSpeakerClosed() {
	
	}
	@Override
	public void onReceiveMicOpened() {
		
	}
	@Override
	public void onReceiveMicClosed() {
		
	}

    @Override
    public void onReceivePushEnabledResult(int result) {
        //Nothing to do
    }

    @Override
    public void onReceivePushEnabledStatus(boolean enabled) {
        //Nothing to do
    }
}
