/*
 * Stand-in (stubs/): Robolectric shadow of the DVR SDK's live watcher (RWatcher). It logs in to a
 * DVR of stubs/dvrs.json, reports its status, sends one frame of each camera switched on, answers
 * PTZ presets, alarm outputs and audio, and records the commands it gets.
 */
package stubs;

import com.zennenor.android.redx.RAudioCodecInfo;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.RPtzPreset;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.RStatus;
import com.zennenor.android.redx.RString;
import com.zennenor.android.redx.watcher.RWatcher;
import com.zennenor.android.redx.watcher.RWatcherListener;
import com.zennenor.android.sdk.WhyDisconnected;
import com.zennenor.android.sdk.util.DateTimeConverter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(RWatcher.class)
public class ShadowRWatcher {
    /** Commands received, e.g. "connect 127.0.0.1 UTF-8", "movePTZ 0 2 0", "setAlarmOut 1 true". */
    public static final List<String> commands = new CopyOnWriteArrayList<String>();
    /** Alarm outputs and the beep ("beep") as last set. */
    public static final Map<String, Boolean> outputs = new ConcurrentHashMap<String, Boolean>();

    @RealObject
    private RWatcher real;
    private final StandIn standIn = new StandIn();
    private volatile JSONObject dvr;
    private volatile boolean connecting;
    private volatile boolean connected;
    private volatile boolean byDvrns;
    private volatile long usage;

    private RWatcherListener listener() {
        return ReflectionHelpers.getField(real, "_listener");
    }

    private int cameraCount() {
        return dvr == null ? 0 : dvr.optJSONArray("cameras").length();
    }

    @Implementation
    protected long create() {
        return SimulatedDvrs.newHandle();
    }

    @Implementation
    protected void destroy(long peer) {
    }

    @Implementation
    protected boolean nativeIsConnecting() {
        return connecting;
    }

    @Implementation
    protected boolean nativeIsConnected() {
        return connected;
    }

    @Implementation
    protected int nativeCameraCount() {
        return cameraCount();
    }

    /** 2 audio, 4 alarm out, 5 beep. */
    @Implementation
    protected boolean nativeIsSupport(int type) {
        if (dvr == null) {
            return false;
        }
        switch (type) {
            case 2: return dvr.optJSONArray("audio").toString().contains("true");
            case 4: return dvr.optJSONArray("alarmOuts").length() > 0;
            case 5: return dvr.optBoolean("beep");
            default: return false;
        }
    }

    @Implementation
    protected String nativeMacAddress() {
        return dvr == null ? "" : dvr.optString("mac");
    }

    @Implementation
    protected int nativeConnect(int type, RString address, int port, RString userId, RString password,
            boolean isUnity, boolean isPasswordEncrypted) {
        final String name = StandIn.text(address);
        final String user = StandIn.text(userId);
        final String secret = StandIn.text(password);
        byDvrns = type == 1;
        final int watchPort = port;
        commands.add("connect " + name + (userId.isUTF8() ? " UTF-8" : " codepage"));
        usage = 0;
        connecting = true;
        standIn.later(new Runnable() {
            @Override
            public void run() {
                int reason = SimulatedDvrs.login(name, "watchPort", watchPort, type == 1, user, secret);
                connecting = false;
                if (reason != 0) {
                    listener().onDisconnected(reason, 0, null);
                    return;
                }
                dvr = SimulatedDvrs.find(name);
                connected = true;
                listener().onConnected();
                listener().onStatusLoaded(status(dvr));
            }
        });
        return 0;
    }

    private static RStatus status(JSONObject dvr) {
        JSONArray titles = dvr.optJSONArray("cameras");
        int count = titles.length();
        RStatus status = new RStatus();
        RString[] descriptions = new RString[count];
        int[] active = new int[count];
        int[] ptz = new int[count];
        int[] audio = new int[count];
        for (int i = 0; i < count; i++) {
            descriptions[i] = new RString();
            descriptions[i].fromString(titles.optString(i));
            active[i] = 1;
            ptz[i] = dvr.optJSONArray("ptz").optInt(i);
            audio[i] = dvr.optJSONArray("audio").optBoolean(i) ? 1 : 0;
        }
        JSONArray outs = dvr.optJSONArray("alarmOuts");
        int[] alarmOuts = new int[outs.length()];
        for (int i = 0; i < alarmOuts.length; i++) {
            alarmOuts[i] = outs.optInt(i);
        }
        ReflectionHelpers.setField(status, "_cameraCount", count);
        ReflectionHelpers.setField(status, "_cameraStatus", active);
        ReflectionHelpers.setField(status, "_ptz", ptz);
        ReflectionHelpers.setField(status, "_cameraDescription", descriptions);
        ReflectionHelpers.setField(status, "_alarmOutCount", alarmOuts);
        ReflectionHelpers.setField(status, "_audioInStatus", audio);
        ReflectionHelpers.setField(status, "_audioOutStatus", audio.clone());
        ReflectionHelpers.setField(status, "_multiStreamStatus", new int[count]);
        ReflectionHelpers.setField(status, "_lowStreamStatus", new int[count]);
        return status;
    }

    @Implementation
    protected void nativeDisconnect() {
        final boolean wasUp = connected || connecting;
        connected = false;
        connecting = false;
        if (wasUp) {
            standIn.later(new Runnable() {
                @Override
                public void run() {
                    listener().onDisconnected(WhyDisconnected.LOGOUT, 0, null);
                }
            });
        }
    }

    /** Sends one frame of each camera switched on, at the size set through RCore. */
    @Implementation
    protected boolean nativeSetCameraList(boolean[] cameras, int size) {
        if (!connected) {
            return false;
        }
        final JSONObject source = dvr;
        for (int i = 0; i < size && i < cameraCount(); i++) {
            if (cameras[i]) {
                final int camera = i;
                standIn.later(new Runnable() {
                    @Override
                    public void run() {
                        if (!connected) {
                            return;
                        }
                        RSize size = Frames.size();
                        RString title = new RString();
                        title.fromString(source.optJSONArray("cameras").optString(camera));
                        RDateTime now = DateTimeConverter.longToDateTime(System.currentTimeMillis());
                        usage += size.width() * size.height() * 2;
                        listener().onFrameLoaded(camera, title, now, Frames.put(camera, size), size,
                                new RSize(Frames.ORIGIN.width(), Frames.ORIGIN.height()));
                    }
                });
            }
        }
        return true;
    }

    @Implementation
    protected boolean nativeSetCameraStreamList(int[] streams, int size) {
        return connected;
    }

    private boolean record(String command) {
        commands.add(command);
        return connected;
    }

    @Implementation
    protected boolean nativeMovePTZ(int camera, int direction, int method) {
        return record("movePTZ " + camera + " " + direction + " " + method);
    }

    @Implementation
    protected boolean nativeUsePTZ(int camera, int command, int method) {
        return record("usePTZ " + camera + " " + command + " " + method);
    }

    @Implementation
    protected boolean nativeRequestPTZPresetList(final int camera) {
        if (!connected) {
            return false;
        }
        final JSONArray list = dvr.optJSONArray("presets");
        standIn.later(new Runnable() {
            @Override
            public void run() {
                RPtzPreset[] presets = new RPtzPreset[list.length()];
                for (int i = 0; i < presets.length; i++) {
                    presets[i] = new RPtzPreset();
                    ReflectionHelpers.setField(presets[i], "_index", list.optJSONObject(i).optInt("index"));
                    ((RString) ReflectionHelpers.getField(presets[i], "_name")).fromString(list.optJSONObject(i).optString("name"));
                }
                listener().onReceivePtzPreset(camera, presets);
            }
        });
        return true;
    }

    @Implementation
    protected boolean nativeMovePTZPreset(int camera, int preset) {
        return record("movePTZPreset " + camera + " " + preset);
    }

    @Implementation
    protected long nativeGetNetworkUsage() {
        return usage;
    }

    @Implementation
    protected boolean nativeSetColor(int camera, int type, int value) {
        return record("setColor " + camera + " " + type + " " + value);
    }

    @Implementation
    protected boolean nativeSetAlarmOut(int id, boolean on) {
        outputs.put(Integer.toString(id), on);
        return record("setAlarmOut " + id + " " + on);
    }

    @Implementation
    protected boolean nativeSetBeepControl(boolean on) {
        outputs.put("beep", on);
        return record("setBeepControl " + on);
    }

    @Implementation
    protected void nativeSetRegulateFrame(int regulateFrame) {
    }

    @Implementation
    protected boolean nativeSetPushEnabled(boolean enable) {
        return record("setPushEnabled " + enable);
    }

    @Implementation
    protected boolean nativeRequestPushEnabledStatus() {
        return connected;
    }

    /** 8 kHz, 16-bit mono PCM both ways, 320-byte segments. */
    private static RAudioCodecInfo pcm() {
        RAudioCodecInfo info = new RAudioCodecInfo();
        info._sampling = 8000;
        info._channel = 1;
        info._segment = 320;
        info._bitrate = 128000;
        info._bitsPerSample = 16;
        return info;
    }

    /** Port 0 through DVRNS, else the DVR's audio port: anything else reaches no audio server. */
    @Implementation
    protected boolean nativeConnectAudio(final int port) {
        if (!record("connectAudio " + port)) {
            return false;
        }
        final boolean reached = byDvrns || port == dvr.optInt("audioPort");
        standIn.later(new Runnable() {
            @Override
            public void run() {
                if (reached) {
                    listener().onAudioConnected();
                } else {
                    listener().onAudioDisconnected(WhyDisconnected.NO_SERVER);
                }
            }
        });
        return true;
    }

    @Implementation
    protected void nativeDisconnectAudio() {
        standIn.later(new Runnable() {
            @Override
            public void run() {
                listener().onAudioDisconnected(0);
            }
        });
    }

    /** The codec, then one segment of a tone from the camera's microphone. */
    @Implementation
    protected boolean nativeTurnOnAudio(final int camera) {
        if (!connected || !dvr.optJSONArray("audio").optBoolean(camera)) {
            return false;
        }
        standIn.later(new Runnable() {
            @Override
            public void run() {
                RAudioCodecInfo info = pcm();
                listener().onReceiveAudioCodecInfo(info, pcm());
                byte[] tone = new byte[info._segment];
                for (int i = 0; i < tone.length / 2; i++) {
                    short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / info._sampling));
                    tone[2 * i] = (byte) sample;
                    tone[2 * i + 1] = (byte) (sample >> 8);
                }
                listener().onReceiveAudioData(camera, tone);
            }
        });
        return true;
    }

    @Implementation
    protected void nativeTurnOffAudio() {
        record("turnOffAudio");
    }

    @Implementation
    protected boolean nativeTurnOnMic(int camera) {
        return record("turnOnMic " + camera);
    }

    @Implementation
    protected void nativeTurnOffMic(int camera) {
        record("turnOffMic " + camera);
    }

    @Implementation
    protected boolean nativeSendCapturedSound(byte[] data, int length, int camera) {
        return record("sendCapturedSound " + length + " " + camera);
    }
}
