/*
 * Wraps one RWatcher connection to a remote camera host. App code sends commands through the
 * public methods, and the watcher reports back through the RWatcherListener callbacks. Those
 * callbacks fill a Session with the site, status, titles, PTZ presets and current camera, then
 * pass each event on to the single RWatcherWrapperListener. Audio playback and microphone capture
 * are started and stopped here as codec info and connection events arrive. _audioEnabled and
 * _audioFullyClosed track that audio state. A Timer can disconnect the link ten seconds after
 * startBackgroundTimer unless cancelBackgroundTimer runs first.
 */
package com.zennenor.android.rasmobile.redx;

import android.os.Bundle;

import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.WatchActivity;
import com.zennenor.android.rasmobile.audio.AudioPlayerManager;
import com.zennenor.android.rasmobile.audio.MicManager;
import com.zennenor.android.rasmobile.data.FrameImage;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.redx.RAudioCodecInfo;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.REvent;
import com.zennenor.android.redx.RPtzPreset;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.RStatus;
import com.zennenor.android.redx.RString;
import com.zennenor.android.redx.watcher.RWatcher;
import com.zennenor.android.redx.watcher.RWatcherListener;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class RWatcherWrapper implements RWatcherListener {
    private static final boolean DEBUG_LOG = false;
    private static final String TAG = RWatcherWrapper.class.getSimpleName();

    /**
     * Filled on each connect that finds at least one camera. One instance is reused and handed to
     * the listener, so a listener that keeps it sees the values change on the next connection.
     */
    public static class SupportOption {
        public boolean supportsAudio = false;
        public boolean supportsAlarmOut = false;
        public boolean supportsBeep = false;
    }

    /**
     * Events are forwarded only while a listener is set through setListener; callbacks that arrive
     * with no listener are dropped, not queued.
     */
    public interface RWatcherWrapperListener {
        void onConnected(int numCameras, SupportOption option);
        void onDisconnected(int reason, int attachInt, RDisconnectInfo attachObj);
        void onStatusLoaded(RStatus status);
        void onFrameLoaded(final FrameImage frame);
        void onReceivePtzPreset(int result, RPtzPreset[] presets);
        void onAudioConnected();
        void onAudioDisconnected(int reason);
    }

    /**
     * Per-connection state written by the wrapper's callbacks and cleared by reset when the
     * connection drops.
     */
    public static class Session {
        private SiteInfo _siteInfo;
        /**
         * Sized to MAX_CAMERA_COUNT; its entries stay null until reset fills them with "", which
         * getInstance does right after creation.
         */
        private final String[] _titles;
        /**
         * Final, so status() always returns this one object; onStatusLoaded and reset update it
         * through set() instead of replacing it.
         */
        private final RStatus _status;
        /**
         * Stays null until onReceivePtzPreset stores a list, and becomes null again on reset.
         */
        private RPtzPreset[] _ptzPreset;
        private int _currentCamera;

        public Session()
        {
            _siteInfo = null;
            _titles = new String[MainApp.MAX_CAMERA_COUNT];
            _status = new RStatus();
            _ptzPreset = null;
            _currentCamera = 0;
        }

        public void reset()
        {
            _siteInfo = null;
            Arrays.fill(_titles, "");
            _status.set(new RStatus());
            _ptzPreset = null;
            _currentCamera = 0;
        }

        public int currentCamera()
        {
            return _currentCamera;
        }

        public RStatus status()
        {
            return _status;
        }

        public String getCameraTitle(int camera) {
            // An index at or past the array end gives "" instead of throwing.
            return (_titles != null && camera < _titles.length) ? _titles[camera] : "";
        }

        public String[] getCameraTitles()
        {
            // Copies only as many titles as the status reports cameras, capped at the array size
            // and floored at 0. For example, a cameraCount() of 4 copies titles 0 to 3, and a
            // negative count gives an empty array.
            final int numbers = Math.max(0, Math.min(_status.cameraCount(), _titles.length));
            final String[] camera_titles = new String[numbers];
            System.arraycopy(_titles, 0, camera_titles, 0, numbers);
            return camera_titles;
        }

        public int getCameraStatus(int camera)
        {
            final int[] cameraStatus = _status.cameraStatus();
            // Falls back to 0 when the status has no array or the camera index is past its end;
            // getPtzFunc uses the same rule.
            return (cameraStatus != null && camera < cameraStatus.length) ? cameraStatus[camera] : 0;
        }

        public int getPtzFunc(int camera)
        {
            final int[] ptz = _status.ptz();
            return (ptz != null && camera < ptz.length) ? ptz[camera] : 0;
        }

        public String[] getPtzPreset() {
            // With no preset list this returns an empty array. Names keep the list order, so row i
            // here matches getPtzPresetIndex(i).
            String[] ptzPreset  = new String[_ptzPreset != null ? _ptzPreset.length : 0];
            int i = 0;
            if (_ptzPreset != null) {
                for (RPtzPreset preset : _ptzPreset) {
                    ptzPreset[i++] = preset.name();
                }
            }
            return ptzPreset;
        }

        /** The preset's own index, as the DVR numbers it, of a row of getPtzPreset(). */
        public int getPtzPresetIndex(int position) {
            // Requires a loaded preset list and a position that is a valid row of getPtzPreset().
            return _ptzPreset[position].index();
        }

        public int[] getAlarmOutCount()
        {
            return _status.alarmOutCount();
        }

        public boolean getHostAudioStatus(int camera) {
            // True when audio flows in either direction for the camera.
            return getClientSpeakerStatusFromHostAudioIn(camera) || getClientMicStatusToHostAudioOut(camera);
        }

        public boolean getClientSpeakerStatusFromHostAudioIn(int camera) {
            final int[] audioInStatus = _status.audioInStatus();
            // A nonzero entry means audio-in is active; a missing or too short array counts as
            // inactive.
            return (audioInStatus != null && audioInStatus.length > camera && audioInStatus[camera] != 0);
        }

        public boolean getClientMicStatusToHostAudioOut(int camera) {
            final int[] audioOutStatus = _status.audioOutStatus();
            return audioOutStatus != null && audioOutStatus.length > camera && audioOutStatus[camera] != 0;
        }
    }

    /**
     * Created lazily on first use. The reset right after creation replaces the null titles with
     * "".
     */
    private static RWatcherWrapper s_instance = null;
    public static final RWatcherWrapper getInstance() {
        if (s_instance == null) {
            s_instance = new RWatcherWrapper();
            s_instance._session.reset();
        }
        return s_instance;
    }

    private SupportOption _supportOption;
    private Session _session;
    private AudioPlayerManager mAudioPlayerManager;
    private MicManager mMicManager;

    /**
     * Cleared on each audio connect or disconnect, and set once codec info has turned on audio or
     * the mic, so later codec info does not turn them on again.
     */
    private boolean mIsAudioPlaying = false;

    /**
     * Meant to track whether audio has been connected through setAudioEnabled; setAudioFullyClosed
     * forces it back to false whenever the closed flag changes.
     */
    private boolean _audioEnabled;
    private boolean _audioFullyClosed;
    private Timer _backgroundTimer;

    private RWatcherWrapperListener _listener;
    private RWatcher _watcher;

    private RWatcherWrapper()
    {
        _supportOption = new SupportOption();
        _session = new Session();
        _audioEnabled = false;
        _audioFullyClosed = true;
        _backgroundTimer = null;
        _listener = null;
        _watcher = null;

        mAudioPlayerManager = new AudioPlayerManager();
        mMicManager = new MicManager();

        // The watcher is created once and reports every callback to this wrapper.
        _watcher = new RWatcher();
        _watcher.setListener(this);
    }

    public void setListener(RWatcherWrapperListener listener)
    {
        _listener = listener;
    }

    public Session session()
    {
        return _session;
    }

    public boolean isConnecting()
    {
        return _watcher.isConnecting();
    }

    public boolean isConnected()
    {
        return _watcher.isConnected();
    }

    public int cameraCount()
    {
        return _watcher.cameraCount();
    }

    public boolean isSupport(int support_id)
    {
        return _watcher.isSupport(support_id);
    }

    public String macAddress()
    {
        return _watcher.macAddress();
    }

    public int connect(SiteInfo siteInfo, String device_codepage)
    {
        // Stored first so that setAudioEnabled can later choose the audio port from this site.
        _session._siteInfo = siteInfo;
        return _watcher.connect(
                siteInfo.useDvrns() ? 1 : 0,
                siteInfo.address(),
                siteInfo.watchPort(),
                siteInfo.userId(),
                siteInfo.password(),
                device_codepage,
                siteInfo.isUnity(),
                false
        );
    }

    public void disconnect()
    {
        _watcher.disconnect();
    }

    public boolean setCameraList(boolean[] activeCam, int countOfActiveCam) {
        // the first active camera becomes the current camera
        for (int i = 0; i < activeCam.length; ++i) {
            // The first true entry becomes the current camera. For example, [false, true, true]
            // selects camera 1. With no true entry the current camera stays unchanged.
            if (activeCam[i]) {
                _session._currentCamera = i;
                break;
            }
        }
        return _watcher.setCameraList(activeCam, countOfActiveCam);
    }

    public boolean setCameraStreamList(int[] streamChanelList, int countOfStreamChanelList) {
        return _watcher.setCameraStreamList(streamChanelList, countOfStreamChanelList);
    }

    public boolean movePTZ(int camera, int controlStatus, int speed) {
        return _watcher.movePTZ(camera, controlStatus, speed);
    }

    public boolean usePTZ(int command, int extNum, int value) {
        return _watcher.usePTZ(command, extNum, value);
    }

    public boolean requestPTZPresetList()
    {
        // Asks for the presets of the current camera only; the reply arrives in
        // onReceivePtzPreset.
        return _watcher.requestPTZPresetList(_session._currentCamera);
    }

    public boolean movePTZPreset(int camera, int index)
    {
        return _watcher.movePTZPreset(camera, index);
    }

    public long getNetworkUsage()
    {
        return _watcher.getNetworkUsage();
    }

    public boolean setColor(int camera, int brightness, int contrast) {
        return _watcher.setColor(camera, brightness, contrast);
    }

    public boolean setAlarmOut(int indexBit, boolean out)
    {
        return _watcher.setAlarmOut(indexBit, out);
    }

    public boolean setBeepControl(boolean duration)
    {
        return _watcher.setBeepControl(duration);
    }

    public void setRegulateFrame(int maxFPS)
    {
        _watcher.setRegulateFrame(maxFPS);
    }

    public boolean setPushEnabled(boolean enabled)
    {
        return _watcher.setPushEnabled(enabled);
    }

    public boolean requestPushEnabledStatus()
    {
        return _watcher.requestPushEnabledStatus();
    }

    public boolean connectAudio(int port)
    {
        return _watcher.connectAudio(port);
    }

    public void disconnectAudio()
    {
        _watcher.disconnectAudio();
    }

    public boolean turnOnAudio(int camera)
    {
        return _watcher.turnOnAudio(camera);
    }

    public void turnOffAudio()
    {
        _watcher.turnOffAudio();
    }

    public boolean turnOnMic(int camera) {
        return _watcher.turnOnMic(camera);
    }

    public void turnOffMic(int camera) {
        _watcher.turnOffMic(camera);
    }

    public boolean sendCapturedSound(byte[] frameData, int frameDataLength, int frameType) {
        return _watcher.sendCapturedSound(frameData, frameDataLength, frameType);
    }

    @Override
    public void onConnected()
    {
        final int cameraCount = cameraCount();
        // A connection that reports zero cameras is closed. The failure then goes through this
        // class's own onDisconnected on a new thread, so the listener is told with reason -1000
        // and the session is reset as well.
        if (cameraCount == 0) {
            disconnect();
            // report the disconnection from a separate thread
            Thread t = new Thread() {
                @Override
                public void run() {
                    if (_listener != null) {
                        onDisconnected(-1000, 0, null);
                    }
                }
            };
            t.start();
        }
        else {
            // Copies the host's support flags into the shared option object before the listener
            // sees it.
            _supportOption.supportsAudio = isSupport(2);
            _supportOption.supportsAlarmOut = isSupport(4);
            _supportOption.supportsBeep = isSupport(5);
            _session._currentCamera = 0;

            if (_listener != null) {
                _listener.onConnected(cameraCount, _supportOption);
            }
        }
    }

    @Override
    public void onDisconnected(int reason, int attachInt, RDisconnectInfo attachObj)
    {
        // The listener is called before the reset, so it can still read the session's data for the
        // dropped connection.
        if (_listener != null) {
            _listener.onDisconnected(reason, attachInt, attachObj);
        }
        _session.reset();
    }

    @Override
    public void onStatusLoaded(final RStatus status)
    {
        _session._status.set(status);
        RString[] title = _session._status.cameraDescription();
        // Updates only the titles for which all three sources have an entry. For example, a
        // cameraCount of 8 with 6 descriptions updates titles 0 to 5, and titles 6 and 7 keep
        // their earlier values.
        int count = Math.min(_session._status.cameraCount(), _session._titles.length);
        count = Math.min(count, title != null ? title.length : 0);
        for(int i = 0; i < count; ++i) {
            _session._titles[i] = title[i].toString();
        }
        if (_listener != null) {
            _listener.onStatusLoaded(status);
        }
    }

    @Override
    public void onFrameLoaded(int camera, RString title, RDateTime dateTime, long peerBuffer, RSize cvtSize, RSize originSize)
    {
        // frames wider than this are not supported
        final int maxFrameSupportWidth = 1920;
        // Uses the converted size, not the original. For example, a frame 3840 wide disconnects
        // the link, while one exactly 1920 wide is passed on.
        if (cvtSize.width() > maxFrameSupportWidth) {

            // disconnect
            disconnect();

            // notify the watch activity from a separate thread
            Thread t = new Thread() {
                @Override
                public void run() {
                    // WatchActivity gets the reason under this key through its own message post,
                    // not through the wrapper listener.
                    Bundle bundle = new Bundle();
                    bundle.putInt("DISCONNECTED_REASON", -1000);

                    WatchActivity.postMessage(80160002, bundle);
                }
            };
            t.start();
        } else if (_listener != null) {
            _listener.onFrameLoaded(new FrameImage(
                    camera, title, dateTime, peerBuffer, cvtSize, originSize));
        }
    }

    @Override
    public void onEventLoaded(REvent event)
    {

    }

    @Override
    public void onReceivePtzPreset(int result, final RPtzPreset[] presets)
    {
        // Kept whatever the result code is, so getPtzPreset reflects the latest reply.
        _session._ptzPreset = presets;
        if (_listener != null) {
            _listener.onReceivePtzPreset(result, presets);
        }
    }

    @Override
    public void onReceivePushEnabledResult(int result)
    {

    }

    @Override
    public void onReceivePushEnabledStatus(boolean enabled)
    {

    }

    @Override
    public void onAudioConnected() {
        mIsAudioPlaying = false;

        int camera = _session.currentCamera();
        // Audio-in for the current camera is requested as soon as the audio link opens, before any
        // codec info arrives.
        turnOnAudio(camera);

        if (_listener != null) {
            _listener.onAudioConnected();
        }
    }

    @Override
    public void onAudioDisconnected(int reason)
    {
        mIsAudioPlaying = false;

        // Playback and capture are stopped first. setAudioEnabled(false) then tears down the link
        // only if audio was marked enabled, and setAudioFullyClosed(true) records the closed
        // state.
        mAudioPlayerManager.stop();
        mMicManager.stop();
        setAudioEnabled(false);
        setAudioFullyClosed(true);

        if (_listener != null) {
            _listener.onAudioDisconnected(reason);
        }
    }

    @Override
    public void onReceiveAudioCodecInfo(RAudioCodecInfo redxAudioCodecInfo, RAudioCodecInfo left) {
        int camera = _session.currentCamera();
        final boolean audioOutStatus = _session.getClientMicStatusToHostAudioOut(camera);
        final boolean audioInStatus = _session.getClientSpeakerStatusFromHostAudioIn(camera);

        // Only the first codec info after an audio connect turns on audio-in and the mic; each is
        // turned on only when the status shows it active for the current camera.
        if (!mIsAudioPlaying) {
            if (audioInStatus) {
                turnOnAudio(camera);
                mIsAudioPlaying = true;
            }

            if (audioOutStatus) {
                turnOnMic(camera);
                mIsAudioPlaying = true;
            }
        }

        // The player is created only when audio-in is active and the codec info is valid.
        if (audioInStatus && redxAudioCodecInfo.isValid())
            mAudioPlayerManager.create(redxAudioCodecInfo);

        // The mic is created and started only when audio-out is active and the second codec info
        // is valid.
        if (audioOutStatus && left.isValid()) {
            mMicManager.create(left);
            mMicManager.start();
        }
    }

    @Override
    public void onReceiveAudioData(int sampleNumber, byte[] audioData) {
        // received audio is not played automatically, so play it here

        int camera = _session.currentCamera();
        // Played only when the OEM config needs the app's own speaker and the current camera's
        // audio-in is active; otherwise the data is dropped.
        if (OemManager.Configs.isMySpeakerRequired() && _session.getClientSpeakerStatusFromHostAudioIn(camera))
            mAudioPlayerManager.play(audioData);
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

    public boolean setAudioEnabled(boolean enabled)
    {
        boolean result = true;
        // Asking for the state already held is treated as success and does nothing.
        if (_audioEnabled == enabled)
            return true;

        if (enabled) {
            // Marking audio as not fully closed also clears _audioEnabled, so the flag ends up
            // true only if the connect below succeeds.
            setAudioFullyClosed(false);
            // DVRNS sites connect with port 0, and others use the site's audio port. With no site
            // stored, no connect is made and result stays true.
            if (_session._siteInfo != null) {
                if (_session._siteInfo.useDvrns()) {
                    result = connectAudio(0);
                } else {
                    result = connectAudio(_session._siteInfo.audioPort());
                }
            }
        } else {
            // Turns off speaker and mic before closing the audio link; this path always leaves
            // result true.
            final int camera = _session.currentCamera();
            turnOffAudio();
            turnOffMic(camera);
            disconnectAudio();
        }

        // On failure the flag keeps its old value, so a later call with the same argument retries.
        if (result) {
            _audioEnabled = enabled;
        }

        return result;
    }

    public void setAudioFullyClosed(boolean fullyClosed)
    {
        // Any change of the closed state resets _audioEnabled, so the next setAudioEnabled(true)
        // goes through the connect path again.
        if (_audioFullyClosed != fullyClosed) {
            _audioEnabled = false;
            _audioFullyClosed = fullyClosed;
        }
    }

    public void startBackgroundTimer() {
        // Ten seconds after scheduling, the link is dropped if it is still connected or still
        // connecting.
        final TimerTask disconnectingTask = new TimerTask() {
            @Override
            public void run() {
                if (isConnected() || isConnecting()) {
                    disconnect();
                }
            }
        };
        _backgroundTimer = new Timer();
        _backgroundTimer.schedule(disconnectingTask, 10000L);
    }

    public void cancelBackgroundTimer()
    {
        if (_backgroundTimer != null) {
            // The timer is cancelled, purged and nulled, so calling this again, or with no timer
            // scheduled, does nothing.
            _backgroundTimer.cancel();
            _backgroundTimer.purge();
            _backgroundTimer = null;
        }
    }
}
