/*
 * Stand-in (stubs/): Robolectric shadow of the DVR SDK's search and playback (RSearcher). The
 * recordings of a DVR of stubs/dvrs.json are frames every ten minutes of each recorded hour, the
 * same for every camera; its events are queried from the same file.
 */
package stubs;

import com.zennenor.android.redx.RDate;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.REvent;
import com.zennenor.android.redx.REventQueryCondition;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.RString;
import com.zennenor.android.redx.RTime;
import com.zennenor.android.redx.searcher.RSearcher;
import com.zennenor.android.redx.searcher.RSearcherListener;
import com.zennenor.android.sdk.WhyDisconnected;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@Implements(RSearcher.class)
public class ShadowRSearcher {
    private static final int STEP_MINUTES = 10;
    /** Playback commands received, e.g. "play", "stop", "setSpeed -40". */
    public static final List<String> commands = new java.util.concurrent.CopyOnWriteArrayList<String>();

    @RealObject
    private RSearcher real;
    private final StandIn standIn = new StandIn();
    private volatile JSONObject dvr;
    private volatile boolean connecting;
    private volatile boolean connected;
    private volatile long usage;
    private volatile int camera = 0;
    private volatile LocalDate day;
    private volatile LocalDateTime position;
    /** Frames a step of play moves, and which way: 0 = stopped. */
    private volatile int speed = 0;

    private RSearcherListener listener() {
        return ReflectionHelpers.getField(real, "_listener");
    }

    /** Every recorded frame time, in order. */
    private List<LocalDateTime> frames() {
        TreeSet<LocalDateTime> times = new TreeSet<LocalDateTime>();
        JSONArray recordings = dvr.optJSONArray("recordings");
        for (int i = 0; i < recordings.length(); i++) {
            LocalDate date = LocalDate.parse(recordings.optJSONObject(i).optString("date"));
            JSONArray hours = recordings.optJSONObject(i).optJSONArray("hours");
            for (int h = 0; h < hours.length(); h++) {
                for (int m = 0; m < 60; m += STEP_MINUTES) {
                    times.add(date.atTime(hours.optInt(h), m));
                }
            }
        }
        return new ArrayList<LocalDateTime>(times);
    }

    private List<LocalDateTime> framesOf(LocalDate date) {
        List<LocalDateTime> of = new ArrayList<LocalDateTime>();
        for (LocalDateTime time : frames()) {
            if (time.toLocalDate().equals(date)) {
                of.add(time);
            }
        }
        return of;
    }

    private static RDateTime toRDateTime(LocalDateTime time) {
        RDateTime out = new RDateTime();
        out.setDate(new RDate(time.getYear(), time.getMonthValue(), time.getDayOfMonth()));
        out.setTime(new RTime(time.getHour(), time.getMinute(), time.getSecond()));
        return out;
    }

    /**
     * A request answered by a frame: on the worker thread, in the order of the requests, the frame
     * is worked out from the state that the earlier ones left and sent (null: onNoFrameLoaded).
     */
    private abstract class Move implements Runnable {
        abstract LocalDateTime frame();

        @Override
        public void run() {
            send(frame());
        }
    }

    private void send(LocalDateTime time) {
        if (!connected) {
            return;
        }
        if (time == null) {
            listener().onNoFrameLoaded();
            return;
        }
        position = time;
        day = time.toLocalDate();
        RSize size = Frames.size();
        RString title = new RString();
        title.fromString(dvr.optJSONArray("cameras").optString(camera));
        usage += size.width() * size.height() * 2;
        listener().onFrameLoaded(camera, title, toRDateTime(time), Frames.put(camera, size), size,
                new RSize(Frames.ORIGIN.width(), Frames.ORIGIN.height()));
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

    /** After onConnected: the recorded dates, the hours of the latest day, then its latest frame, unasked. */
    @Implementation
    protected int nativeConnect(int type, RString address, int port, RString userId, RString password,
            boolean isUnity, boolean isPlayback) {
        final String name = StandIn.text(address);
        final String user = StandIn.text(userId);
        final String secret = StandIn.text(password);
        final boolean byDvrns = type == 1;
        final int searchPort = port;
        // A new connection starts with no camera chosen and nothing played yet.
        camera = 0;
        position = null;
        day = null;
        speed = 0;
        usage = 0;
        connecting = true;
        standIn.later(new Runnable() {
            @Override
            public void run() {
                int reason = SimulatedDvrs.login(name, "searchPort", searchPort, byDvrns, user, secret);
                connecting = false;
                if (reason != 0) {
                    listener().onDisconnected(reason, 0, null);
                    return;
                }
                dvr = SimulatedDvrs.find(name);
                connected = true;
                listener().onConnected();
                listener().onReceiveDateList(dates());
                List<LocalDateTime> all = frames();
                LocalDateTime latest = all.isEmpty() ? null : all.get(all.size() - 1);
                if (latest != null) {
                    listener().onReceiveTimeList(hours(latest.toLocalDate()));
                }
                send(latest);
            }
        });
        return 0;
    }

    private RDate[] dates() {
        TreeSet<LocalDate> days = new TreeSet<LocalDate>();
        for (LocalDateTime time : frames()) {
            days.add(time.toLocalDate());
        }
        RDate[] out = new RDate[days.size()];
        int i = 0;
        for (LocalDate date : days) {
            out[i++] = new RDate(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        }
        return out;
    }

    @Implementation
    protected void nativeDisconnect() {
        final boolean wasUp = connected || connecting;
        speed = 0;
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

    @Implementation
    protected void nativeRequestDateList() {
        standIn.later(new Runnable() {
            @Override
            public void run() {
                listener().onReceiveDateList(dates());
            }
        });
    }

    /** The recorded hours of that day, and its first frame. */
    @Implementation
    protected void nativeRequestTimeList(RDate date) {
        final LocalDate asked = LocalDate.of(date.year(), date.month(), date.day());
        standIn.later(new Runnable() {
            @Override
            public void run() {
                day = asked;
                List<LocalDateTime> of = framesOf(asked);
                listener().onReceiveTimeList(hours(asked));
                send(of.isEmpty() ? null : of.get(0));
            }
        });
    }

    private boolean[] hours(LocalDate date) {
        boolean[] hours = new boolean[24];
        for (LocalDateTime time : framesOf(date)) {
            hours[time.getHour()] = true;
        }
        return hours;
    }

    @Implementation
    protected void nativeSetCameraList(final boolean[] cameras) {
        standIn.later(new Move() {
            @Override
            LocalDateTime frame() {
                for (int i = 0; i < cameras.length; i++) {
                    if (cameras[i]) {
                        camera = i;
                        break;
                    }
                }
                return position;
            }
        });
    }

    @Implementation
    protected boolean[] nativeGetCameraList() {
        boolean[] cameras = new boolean[nativeCameraCount()];
        if (cameras.length > camera) {
            cameras[camera] = true;
        }
        return cameras;
    }

    /** Stops play; onFrameStopped follows, whether or not anything played. */
    @Implementation
    protected void nativeStop() {
        commands.add("stop");
        speed = 0;
        standIn.later(new Runnable() {
            @Override
            public void run() {
                listener().onFrameStopped(0);
            }
        });
    }

    @Implementation
    protected void nativePlay() {
        commands.add("play");
        play(1);
    }

    @Implementation
    protected void nativeRewind() {
        commands.add("rewind");
        play(-2);
    }

    @Implementation
    protected void nativeFastforward() {
        commands.add("fastforward");
        play(2);
    }

    /** speed x10, negative backwards: 20 = x2 forward, -160 = x16 backwards. */
    @Implementation
    protected void nativeSetSpeed(int speedX10) {
        commands.add("setSpeed " + speedX10);
        int step = Math.max(1, Math.abs(speedX10) / 10);
        play(speedX10 < 0 ? -step : step);
    }

    /** Plays from the position, a frame every tenth of a second, until stopped or out of frames. */
    private void play(int step) {
        boolean running = speed != 0;
        speed = step;
        if (running) {
            return;
        }
        standIn.later(new Runnable() {
            @Override
            public void run() {
                List<LocalDateTime> all = frames();
                int index = position == null ? -1 : all.indexOf(position);
                while (speed != 0 && connected) {
                    index += speed;
                    if (index < 0 || index >= all.size()) {
                        speed = 0;
                        listener().onFrameStopped(0);
                        return;
                    }
                    send(all.get(index));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
    }

    @Implementation
    protected void nativeMoveToLast() {
        standIn.later(new Move() {
            @Override
            LocalDateTime frame() {
                List<LocalDateTime> of = framesOf(day);
                return of.isEmpty() ? null : of.get(of.size() - 1);
            }
        });
    }

    @Implementation
    protected void nativeMoveToFirst() {
        standIn.later(new Move() {
            @Override
            LocalDateTime frame() {
                List<LocalDateTime> of = framesOf(day);
                return of.isEmpty() ? null : of.get(0);
            }
        });
    }

    private void step(final int by) {
        standIn.later(new Move() {
            @Override
            LocalDateTime frame() {
                List<LocalDateTime> all = frames();
                int index = position == null ? -1 : all.indexOf(position) + by;
                return index >= 0 && index < all.size() ? all.get(index) : null;
            }
        });
    }

    @Implementation
    protected void nativeMoveToNext() {
        step(1);
    }

    @Implementation
    protected void nativeMoveToPrevious() {
        step(-1);
    }

    /** The first frame at or after that time of the day, within its hour. */
    @Implementation
    protected void nativeMoveTo(RTime time) {
        final LocalTime at = LocalTime.of(time.hour(), time.minute(), time.second());
        standIn.later(new Move() {
            @Override
            LocalDateTime frame() {
                LocalDateTime asked = day.atTime(at);
                for (LocalDateTime frame : framesOf(day)) {
                    if (!frame.isBefore(asked) && frame.getHour() == asked.getHour()) {
                        return frame;
                    }
                }
                return null;
            }
        });
    }

    @Implementation
    protected void nativeMoveToHour(RTime time) {
        final int hour = time.hour();
        standIn.later(new Move() {
            @Override
            LocalDateTime frame() {
                for (LocalDateTime frame : framesOf(day)) {
                    if (frame.getHour() == hour) {
                        return frame;
                    }
                }
                return null;
            }
        });
    }

    private List<JSONObject> events() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray events = dvr.optJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            out.add(events.optJSONObject(i));
        }
        return out;
    }

    private static LocalDateTime eventTime(JSONObject event) {
        return LocalDateTime.parse(event.optString("time").replace(' ', 'T'));
    }

    private static LocalDateTime toLocal(RDateTime time) {
        return LocalDateTime.of(time.date().year(), time.date().month(), time.date().day(),
                time.time().hour(), time.time().minute(), time.time().second());
    }

    /** The events of the cameras and types asked for, within the range; index = place in the file. */
    @Implementation
    protected void nativeQueryEvent(REventQueryCondition condition) {
        final boolean[] cameras = condition.cameras().clone();
        final int[] types = condition.events().clone();
        final LocalDateTime begin = toLocal(condition.begin());
        final LocalDateTime end = toLocal(condition.end());
        standIn.later(new Runnable() {
            @Override
            public void run() {
                List<REvent> found = new ArrayList<REvent>();
                List<JSONObject> all = events();
                for (int i = 0; i < all.size(); i++) {
                    JSONObject event = all.get(i);
                    int eventCamera = event.optInt("camera");
                    LocalDateTime time = eventTime(event);
                    boolean typeAsked = false;
                    for (int type : types) {
                        typeAsked |= type == event.optInt("type");
                    }
                    if (typeAsked && eventCamera < cameras.length && cameras[eventCamera]
                            && !time.isBefore(begin) && !time.isAfter(end)) {
                        REvent out = new REvent();
                        ReflectionHelpers.setField(out, "_index", i);
                        ReflectionHelpers.setField(out, "_camera", eventCamera);
                        ReflectionHelpers.setField(out, "_type", event.optInt("type"));
                        out.dateTime().set(toRDateTime(time));
                        out.label().fromString(event.optString("label"));
                        found.add(out);
                    }
                }
                listener().onReceiveEventList(found.toArray(new REvent[found.size()]));
            }
        });
    }

    /** Goes to the camera and the recorded frame at or after the event. */
    @Implementation
    protected void nativeMoveToEvent(final int index) {
        standIn.later(new Move() {
            @Override
            LocalDateTime frame() {
                List<JSONObject> all = events();
                if (index < 0 || index >= all.size()) {
                    return null;
                }
                camera = all.get(index).optInt("camera");
                LocalDateTime time = eventTime(all.get(index));
                for (LocalDateTime frame : frames()) {
                    if (!frame.isBefore(time)) {
                        return frame;
                    }
                }
                return null;
            }
        });
    }

    @Implementation
    protected int[] nativeGetSupportEvents() {
        JSONArray types = dvr.optJSONArray("supportEvents");
        int[] out = new int[types.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = types.optInt(i);
        }
        return out;
    }

    /** 1 = event search, where the DVR has event types. */
    @Implementation
    protected boolean nativeIsSupport(int type) {
        return type == 1 && dvr != null && dvr.optJSONArray("supportEvents").length() > 0;
    }

    @Implementation
    protected boolean nativeIsHdr1600() {
        return false;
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
    protected long nativeGetNetworkUsage() {
        return usage;
    }

    @Implementation
    protected void nativeSetDropFrameRate(int rate) {
    }

    @Implementation
    protected int nativeGetDropFrameRate() {
        return 0;
    }
}
