/*
 * Keeps one shared RSearcher and exposes its connect, playback, camera and event-query calls. It
 * also acts as the searcher's listener, storing per-connection state in a Session before relaying
 * each callback to an optional RSearcherWrapperListener. When connect's Bundle carries DATE_TIME,
 * three jobs go into a PreDefinedJobQueue, and onFrameLoaded releases them over successive frames:
 * the first frame selects the camera and requests that day's hour list, and the next frame moves
 * to the given time. moveToNearLastRequestedTime records the time so that onNoFrameLoaded can
 * retry with nearby recorded hours until a frame arrives or the hours run out.
 */
package com.zennenor.android.rasmobile.redx;

import android.os.Bundle;
import android.util.Log;

import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.data.FrameImage;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.util.StringManager;
import com.zennenor.android.redx.RDate;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.REvent;
import com.zennenor.android.redx.REventQueryCondition;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.RString;
import com.zennenor.android.redx.RTime;
import com.zennenor.android.redx.searcher.RSearcher;
import com.zennenor.android.redx.searcher.RSearcherListener;
import com.s1.android.s1mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class RSearcherWrapper implements RSearcherListener {
	
	private static final String TAG = RSearcherWrapper.class.getSimpleName();
	
	private static final boolean DEBUG_LOG = false;
	
	private static RSearcherWrapper s_instance = null;
	
	private RSearcherWrapperListener _listener = null;
	private RSearcher _searcher = null;
	private Timer _backgroundTimer = null;
	/**
	 * The same Session object is kept for the life of the singleton and only cleared in place by
	 * reset(), so references from session() stay valid.
	 */
	private Session _session = new Session();
	private PreDefinedJobQueue _predefinedJobs = new PreDefinedJobQueue();

	private RSearcherWrapper() {
		_searcher = new RSearcher();
		_searcher.setListener(this);
	}

	public static final RSearcherWrapper getInstance() {
		if(s_instance == null) {
			s_instance = new RSearcherWrapper();
			s_instance._session.reset();
		}
		return s_instance;
	}
	
	public void setListener(RSearcherWrapperListener l) {
		_listener = l;
	}
	
	public Session session() {
		return _session;
	}
	
	public boolean isConnecting() {
		return _searcher.isConnecting();
	}
	
	public boolean isConnected() {
		return _searcher.isConnected();
	}
	
	public int cameraCount() {
		return _searcher.cameraCount();
	}
	
	public int connect(SiteInfo info, String codePageDescription, Bundle params) {
		_session._siteInfo = info;

		// The jobs must go in this order, because onFrameLoaded pops SET_CAMERA_LIST and
		// REQUEST_TIME_LIST together and leaves MOVE_TO for the next frame.
		if(params.containsKey("DATE_TIME")) {
			_predefinedJobs.pushBack(PreDefinedJobQueue.Type.SET_CAMERA_LIST, params);
			_predefinedJobs.pushBack(PreDefinedJobQueue.Type.REQUEST_TIME_LIST, params);
			_predefinedJobs.pushBack(PreDefinedJobQueue.Type.MOVE_TO, params);
		}

		return _searcher.connect(_session._siteInfo.useDvrns()? 1 : 0, _session._siteInfo.address(),
				_session._siteInfo.searchPort(), _session._siteInfo.userId(), _session._siteInfo.password(),
				codePageDescription, _session._siteInfo.isUnity());
	}
	
	public void disconnect() {
		_searcher.disconnect();
	}

	public void requestDateList() {
		_searcher.requestDateList();
	}

	public void requestTimeList(RDate date, boolean ignoreFrameAsAResponse) {

		// The skip flag is only set here, never cleared, so an earlier pending skip survives a
		// call with false; onFrameLoaded clears it after skipping one frame.
		if (ignoreFrameAsAResponse) {
			_session._skipSearchFrameOnce = ignoreFrameAsAResponse;
		}
		_searcher.requestTimeList(date);
	}

	public boolean requestTimeListIfRecorded(RDate date, boolean ignoreFrameAsAResponse) {

		boolean recorded = false;

		// Linear search of the dates from the last date list. The time list is requested only for
		// a listed date; otherwise the listener gets onNoRecord and false is returned.
		RDate[] dates = getInstance().session().recordedDates();

		for (RDate d : dates) {
			recorded = d.equals(date);
			if (recorded) {
				break;
			}
		}

		if (!recorded) {
			if (_listener != null) {
				_listener.onNoRecord(date);
			}
			return false;
		}

		requestTimeList(date, ignoreFrameAsAResponse);
		return true;
	}

	public void setCameraList(boolean[] cameras) {
		// The session's current camera becomes the first selected index, e.g. [false, true, true]
		// gives 1; with nothing selected it keeps its old value.
		for (int i = 0; i < cameras.length; i++) {
			if (cameras[i]) {
				_session._currentCamera = i;
				break;
			}
		}

		_searcher.setCameraList(cameras);
	}
	
	public void setCamera(int camera) {
		// -1 or an out-of-range camera falls back to 0, e.g. camera 5 with 4 cameras sends [true,
		// false, false, false].
		int nextCamera = (camera == -1 || camera >= _session._cameraCount)? 0 : camera;
		_session._currentCamera = nextCamera;

		boolean[] cameras = new boolean[_session._cameraCount];
		Arrays.fill(cameras, false);
		cameras[nextCamera] = true;
		_searcher.setCameraList(cameras);
	}
	
	public boolean[] getCameraList() {
		return _searcher.getCameraList();
	}
	
	public void stop() {
		_searcher.stop();
	}
	
	public void play() {
		_searcher.play();
	}
	
	public void rewind() {
		_searcher.rewind();
	}
	
	public void fastforward() {
		_searcher.fastforward();
	}
	
	public void setSpeed(int speed) {
		_searcher.setSpeed(speed);
	}
	
	public void moveToLast() {
		_searcher.moveToLast();
	}
	
	public void moveToFirst() {
		_searcher.moveToFirst();
	}
	
	public void moveToNext() {
		_searcher.moveToNext();
	}
	
	public void moveToPrevious() {
		_searcher.moveToPrevious();
	}
	
	public void moveTo(RTime time) {
		_searcher.moveTo(time);
	}
	
	public void moveToNearLastRequestedTime(RTime time) {
		// Stored before moving so onNoFrameLoaded can fall back to nearby recorded hours if this
		// time yields no frame.
		_session.setLastRequestedTime(time);
		_searcher.moveTo(time);
	}
	
	public void moveToHour(RTime time) {
		_searcher.moveToHour(time);
	}
	
	public void queryEvent(REventQueryCondition condition) {
		// Old events are dropped first, so events() returns null until onReceiveEventList delivers
		// this query's result.
		_session._events = null;
		_session._query = condition;
		_searcher.queryEvent(condition);
	}
	
	public void moveToEvent(int index) {
		_searcher.moveToEvent(index);
	}
	
	public int[] getSupportEvents() {
		return _searcher.getSupportEvents();
	}
	
	public boolean isSupport(int type) {
		return _searcher.isSupport(type);
	}
	
	public boolean isHdr1600() {
		return _searcher.isHdr1600();
	}

	public long getNetworkUsage() {
		return _searcher.getNetworkUsage();
	}

	public void setDropFrameRate(int droppingFrameRate) {
		_searcher.setDropFrameRate(droppingFrameRate);
	}

	public int getDropFrameRate() {
		return _searcher.getDropFrameRate();
	}
	
	@Override
	public void onConnected() {
		// Per-connection state is cleared before the camera count is read back from the searcher.
		_session.reset();
		int cameraCount = cameraCount();
		_session._cameraCount = cameraCount;

		if(_listener != null) {
			// An HDR1600 device is reported as unsupported instead of connected, although the
			// session still records its camera count.
			if(isHdr1600()) {
				_listener.onDisconnectedForUnsupportedDevice();
			} else {
				_listener.onConnected(cameraCount);
			}
		}
	}
	
	@Override
	public void onDisconnected(int whyDisconnect, int invalidLoginCount, RDisconnectInfo attachment) {
		// The listener runs before the reset, so it can still read the session's dates, titles and
		// events. Queued jobs are then dropped so they cannot fire on a later connection.
		if(_listener != null) {
			_listener.onDisconnected(whyDisconnect, invalidLoginCount, attachment);
		}
		_session.reset();
		_predefinedJobs.clear();
	}

	@Override
	public void onReceiveDateList(RDate[] dates) {
		_session._recordedDates = dates;
		if(_listener != null) {
			_listener.onReceiveDateList();
		}
	}
	
	@Override
	public void onReceiveTimeList(boolean[] times) {
		// Exactly 24 hourly flags are copied into the session's own array, so times needs at least
		// 24 entries, and arrays already returned by recordedTimes() see the new values.
		System.arraycopy(times, 0, _session._recordedTimes, 0, 24);
		if(_listener != null) {
			_listener.onReceiveTimeList();
		}
	}
	
	@Override
	public void onFrameLoaded(int camera, RString title, RDateTime dateTime, long peerBuffer, RSize cvtSize, RSize originSize) {
		// Any loaded frame ends the nearest-hour retry chain started by
		// moveToNearLastRequestedTime.
		_session.clearLastRequestedTime();

		if(_predefinedJobs.isEmpty() == false) {
			PreDefinedJobQueue.Type type = _predefinedJobs.frontJobType();

			// The first frame after a DATE_TIME connect runs two jobs in turn: set the camera,
			// then request the day's time list. popFront uses take(), so this relies on
			// REQUEST_TIME_LIST being queued right after SET_CAMERA_LIST. Jobs run through the
			// listener and are lost if no listener is set.
			if(type == PreDefinedJobQueue.Type.SET_CAMERA_LIST) {
				PreDefinedJobQueue.PreDefinedJob job;
				job = _predefinedJobs.popFront();
				if(_listener != null) {
					_listener.onRunnableImpl(job._runnable);
				}
				job = _predefinedJobs.popFront();
				if(_listener != null) {
					_listener.onRunnableImpl(job._runnable);
				}
				return;
			} else if(type == PreDefinedJobQueue.Type.MOVE_TO) {
				PreDefinedJobQueue.PreDefinedJob job = _predefinedJobs.popFront();
				if(_listener != null) {
					_listener.onRunnableImpl(job._runnable);
				}
				return;
			}
		}

		// A frame that arrives with the skip flag set is reported as skipped and its title is not
		// stored; clearing the flag means only one frame is skipped.
		if(_session._skipSearchFrameOnce) {
			if(_listener != null) {
				_listener.onFrameSkipped(camera);
			}
			_session._skipSearchFrameOnce = false;
		} else {
			// camera indexes _titles directly, so it must be below MainApp.MAX_CAMERA_COUNT.
			// Titles are stored even for HDR1600 devices, whose frames are not forwarded.
			_session._titles[camera] = title.toString();
			if(isHdr1600() == false) {
				if(_listener != null) {
					_listener.onFrameLoaded(new FrameImage(camera, title, dateTime, peerBuffer, cvtSize, originSize));
				}
			}
		}
	}
	
	@Override
	public void onNoFrameLoaded() {
		// Each call takes the next candidate hour. The first candidate is the requested hour
		// itself, so the first retry is moveToHour on that same hour; once the candidates run out,
		// the listener gets onNoFrameLoaded.
		RTime nearestTime = _session.getNearestTimeOfLastRequestedTime();
		if(nearestTime != null) {
			getInstance().moveToHour(nearestTime);
		} else {
			if(_listener != null) {
				_listener.onNoFrameLoaded();
			}
		}
	}
	
	@Override
	public void onFrameStopped(int end) {
		if(_listener != null) {
			_listener.onFrameStopped(end);
		}
	}
	
	@Override
	public void onReceiveEventList(REvent[] events) {
		_session._events = events;
		if(_listener != null) {
			_listener.onReceiveEventList();
		}
	}

	public void startBackgroundTimer() {

		// Runs on the Timer's own thread ten seconds after scheduling and disconnects only if a
		// connection exists or is being made.
		TimerTask disconnectingTask = new TimerTask() {
			@Override
			public void run() {

				if(isConnected()	||
					isConnecting()) {
					disconnect();
				}
			}
		};

		_backgroundTimer = new Timer();
		_backgroundTimer.schedule(disconnectingTask, 10 * 1000);
	}

	/**
	 * Cancelling before the ten seconds pass keeps the connection; the field is nulled so a second
	 * call does nothing.
	 */
	public void cancelBackgroundTimer() {
		if(_backgroundTimer != null) {
			_backgroundTimer.cancel();
			_backgroundTimer.purge();
			_backgroundTimer = null;
		}
	}

	public interface RSearcherWrapperListener {

		public void onConnected(int cameaCount);

		public void onDisconnected(int whyDisconnect, int invalidLoginCount, RDisconnectInfo attachment);

		public void onReceiveDateList();
		
		public void onReceiveTimeList();
		
		public void onFrameLoaded(FrameImage frame);
		
		public void onNoFrameLoaded();
		
		public void onFrameStopped(int end);
		
		public void onReceiveEventList();

		public void onNoRecord(RDate date);

		public void onDisconnectedForUnsupportedDevice();

		public void onFrameSkipped(int camera);

		public void onRunnableImpl(Runnable runnable);
	}

	/**
	 * Ordered candidate hours for a requested time, handed out one at a time by nearestTime.
	 */
	public static class RequestedTimeInfo {
		private RTime _time = null;
		private int _nearestIndex = 0;
		private ArrayList<Integer> _nearestTimes = new ArrayList<Integer>();
		
		public RequestedTimeInfo(RTime time) {
			_time = time;
			// Candidates come from the session's current hourly flags, so they depend on the last
			// time list received; the hour must lie between 0 and 23.
			boolean[] recordedTimes = RSearcherWrapper.getInstance().session().recordedTimes();
			int intervalMax = 24 - _time.hour();
			_nearestTimes.add(time.hour());
			// After the requested hour, each distance adds the later hour and then the earlier
			// hour if recorded, for 24 - hour distances. E.g. hour 22 with recordings at 20 and
			// 23: interval 0 adds nothing, interval 1 adds 23, giving [22, 23], and 20 is never
			// reached.
			for(int interval=0; interval<intervalMax; interval++) {
				int later = _time.hour() + interval;
				int earlier = _time.hour() - interval;
				if(later < 24 && recordedTimes[later]) {
					_nearestTimes.add(later);
				}
				if(earlier >= 0 && recordedTimes[earlier]) {
					_nearestTimes.add(earlier);
				}
			}
		}
		
		/**
		 * Sets the next candidate hour on the stored RTime, which is the caller's own object, and
		 * returns that object; returns null once every candidate is used.
		 */
		public RTime nearestTime() {
			if(_nearestIndex < _nearestTimes.size()) {
				_time.setHour(_nearestTimes.get(_nearestIndex++));
				return _time;
			}
			return null;
		}
		
		public int size() {
			return _nearestTimes.size() - _nearestIndex;
		}
	};

	public static class PreDefinedJobQueue {

		private LinkedBlockingQueue<PreDefinedJob> _jobs = new LinkedBlockingQueue<PreDefinedJob>();

		public enum Type {
			UNDEFINED,
			SET_CAMERA_LIST,
			REQUEST_TIME_LIST,
			MOVE_TO
		}

		public static class PreDefinedJob {
			public Type _type = Type.UNDEFINED;
			public Runnable _runnable = null;

			public PreDefinedJob(Type type, Runnable runnable) {
				_type = type;
				_runnable = runnable;
			}
		}

		/**
		 * Each job captures its values from params at queue time; a Bundle without INITIAL_CAMERA
		 * selects camera 0. UNDEFINED queues nothing, and on an interrupt the error is logged and
		 * the job is not queued.
		 */
		public void pushBack(Type type, final Bundle params) {

			try {
				switch (type) {
				case REQUEST_TIME_LIST :
					final RDateTime spot = params.getParcelable("DATE_TIME");
					_jobs.put(new PreDefinedJob(type, new Runnable() {
						@Override
						public void run() {
							// When the date has no recording, every remaining job, including
							// MOVE_TO, is dropped.
							if (getInstance().requestTimeListIfRecorded(spot.date(), false) == false) {
								_jobs.clear();
							}
						}
					}));
					break;

				case SET_CAMERA_LIST :
					final int camera = params.getInt("INITIAL_CAMERA", 0);
					_jobs.put(new PreDefinedJob(type, new Runnable() {
						@Override
						public void run() {
							getInstance().setCamera(camera);
						}
					}));
					break;

				case MOVE_TO :
					final RDateTime spot2 = params.getParcelable("DATE_TIME");
					_jobs.put(new PreDefinedJob(type, new Runnable() {
						@Override
						public void run() {
							getInstance().moveTo(spot2.time());
						}
					}));
					break;
				default:
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
			}
		}

		/**
		 * take waits while the queue is empty; if interrupted, null is returned.
		 */
		public PreDefinedJob popFront() {

			PreDefinedJob job = null;

			try {
				job = _jobs.take();
			} catch (InterruptedException e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			}

			return job;
		}

		/**
		 * Peeks without removing; UNDEFINED also stands for an empty queue.
		 */
		public Type frontJobType() {

			if (isEmpty()) {
				return Type.UNDEFINED;
			}

			PreDefinedJob job = _jobs.element();
			return job._type;
		}

		public boolean isEmpty() {
			return _jobs.isEmpty();
		}

		public void clear() {
			_jobs.clear();
		}
	}

	/**
	 * Per-connection state filled by the searcher callbacks and read by callers through session().
	 */
	public static class Session {
		private SiteInfo _siteInfo = null;
		private final String[] _titles = new String[MainApp.MAX_CAMERA_COUNT];
		private int _currentCamera = 0;
		private RDate[] _recordedDates = null;
		private boolean[] _recordedTimes = new boolean[24];
		private REvent[] _events = null;
		private REventQueryCondition _query = null;
		private boolean _skipSearchFrameOnce = false;
		private RequestedTimeInfo _lastRequestedTime = null;
		private int _cameraCount = 0;

		/**
		 * Each title defaults to the RS_CAM string plus a 1-based number, so index 0 gets the
		 * string followed by 1.
		 */
		public void reset() {
			_siteInfo = null;
			for(int i=0; i<_titles.length; i++) {
				_titles[i] = StringManager.getString(R.string.RS_CAM) + (i + 1);
			}
			_currentCamera = 0;
			_recordedDates = null;
			Arrays.fill(_recordedTimes, false);
			_events = null;
			_query = null;
			_skipSearchFrameOnce = false;
			_lastRequestedTime = null;
			_cameraCount = 0;
		}
		
		public int currentCamera() {
			return _currentCamera;
		}
		
		public String getCameraTitle(int cameraId) {
			// Ids at or past the title array length give an empty string.
			return (_titles != null && cameraId < _titles.length)? _titles[cameraId] : "";
		}

		public String[] getCameraTitles() {
			// Copies the first _cameraCount titles; the count stays 0 until onConnected sets it,
			// which gives an empty array.
			int cameraCount = _cameraCount;
			String[] titles = new String[cameraCount];
			System.arraycopy(_titles, 0, titles, 0, cameraCount);
			return titles;
		}
		
		public RDate[] recordedDates() {
			return _recordedDates;
		}
		
		public boolean[] recordedTimes() {
			return _recordedTimes;
		}
		
		public REvent[] events() {
			return _events;
		}
		
		public REventQueryCondition lastEventQueryCondition() {
			return _query;
		}
		
		public boolean skipSearchFrameOnce() {
			return _skipSearchFrameOnce;
		}

		public void clearLastRequestedTime() {
			_lastRequestedTime = null;
		}

		/**
		 * A null time leaves any earlier retry state in place.
		 */
		private void setLastRequestedTime(RTime time) {
			if(time != null) {
				_lastRequestedTime = new RequestedTimeInfo(time);
			}
		}
		
		public RTime getNearestTimeOfLastRequestedTime() {
			return (_lastRequestedTime != null) ? _lastRequestedTime.nearestTime() : null;
		}
	};

    public static class SupportOption {
        public boolean supportsAudio = false;
        public boolean supportsAlarmOut = false;
        public boolean supportsBeep = false;
    }
}
