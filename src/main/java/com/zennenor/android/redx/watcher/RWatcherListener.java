/*
 * Declares callbacks for connection and disconnection, status, PTZ presets, video frames, events,
 * audio and mic state, audio data and codec information, and push-notification status and results.
 * RWatcher.setListener accepts an implementation of it. Every callback returns void, so an
 * implementation cannot pass a result back through these calls.
 */
package com.zennenor.android.redx.watcher;

import com.zennenor.android.redx.RAudioCodecInfo;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.REvent;
import com.zennenor.android.redx.RPtzPreset;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.RStatus;
import com.zennenor.android.redx.RString;

public interface RWatcherListener {
    void onConnected();

    void onDisconnected(int state, int reason, RDisconnectInfo error);

    void onStatusLoaded(RStatus status);

    void onReceivePtzPreset(int camera, RPtzPreset[] presets);

    /**
     * Reports two sizes for a frame, frameSize and originSize, along with a file name, a date and
     * time, and a pts value held as a long.
     */
    void onFrameLoaded(int camera, RString fileName, RDateTime dateTime, long pts, RSize frameSize, RSize originSize);

    void onEventLoaded(REvent event);

    void onAudioConnected();

    void onAudioDisconnected(int reason);

    void onReceiveSpeakerOpened();

    void onReceiveSpeakerClosed();

    void onReceiveMicOpened();

    void onReceiveMicClosed();

    void onReceiveAudioData(int camera, byte[] data);

    void onReceiveAudioCodecInfo(RAudioCodecInfo audioCodecInfo, RAudioCodecInfo encodedAudioSpec);

    void onReceivePushEnabledStatus(boolean isEnabled);

    void onReceivePushEnabledResult(int result);
}
