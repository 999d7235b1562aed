/*
 * Holds the criteria for an event query: which cameras are selected, a begin and end date-time,
 * and a set of event codes. Event edits go into a sorted TreeSet, and they reach the int array
 * returned by events() only when commitEvent runs; events() runs it when edits are pending.
 * isValid stays false while edits are uncommitted. set, clearEvents, addEvent, removeEvent and
 * commitEvent lock on the instance; the camera and date setters do not.
 */
package com.zennenor.android.redx;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class REventQueryCondition {
	private boolean []		_cameras;
	private RDateTime		_begin;
	private RDateTime		_end;
	private int[]			_events;
	
	/**
	 * Working copy of the event codes; it is sorted and holds each code once.
	 */
	private Set<Integer>	_eventsSet;
	/**
	 * False after addEvent or removeEvent until commitEvent or clearEvents runs; it tells events()
	 * and isValid whether _events matches _eventsSet.
	 */
	private boolean			_isEventsCommitted;

	private REventQueryCondition() { 
		_cameras = new boolean[0];
		_begin = new RDateTime();
		_end = new RDateTime();
		_events = new int[0];
		
		_eventsSet = new TreeSet<Integer>();
		_isEventsCommitted = false;
	}

	/**
	 * Every camera starts deselected. The flag starts false, so isValid is false until commitEvent
	 * or clearEvents runs, even though the event list is empty.
	 */
	private REventQueryCondition(int cameraCount) { 
		_cameras = new boolean[cameraCount];
		_begin = new RDateTime();
		_end = new RDateTime();
		_events = new int[0];
		
		_eventsSet = new TreeSet<Integer>();
		_isEventsCommitted = false;
	}

	private REventQueryCondition(REventQueryCondition rhs) {
		_begin = new RDateTime();
		_end = new RDateTime();
		// set(rhs) writes into _begin, _end and _eventsSet in place, so they must exist first; set
		// allocates both arrays itself.
		_eventsSet = new TreeSet<Integer>();
		set(rhs);
	}
	
	/**
	 * The arrays are copied, so later changes to the caller's arrays have no effect here.
	 * Duplicates stay in _events but collapse in the set: events {5,2,5} gives _events {5,2,5} and
	 * set {2,5}, and a later commitEvent makes _events {2,5}.
	 */
	private REventQueryCondition(boolean []cameras, RDateTime begin, RDateTime end, int[] events) {
		_cameras = new boolean[cameras.length];
		System.arraycopy(cameras, 0, _cameras, 0, _cameras.length);
		_begin = new RDateTime();
		_begin.set(begin);
		_end = new RDateTime();
		_end.set(end);
		_events = new int[events.length];
		System.arraycopy(events, 0, _events, 0, _events.length);

		_eventsSet = new TreeSet<Integer>();
		for (int event : _events) {
			_eventsSet.add(event);
		}
		_isEventsCommitted = true;
	}
	
	/**
	 * Copies all values from rhs.
	 */
	public void set(REventQueryCondition rhs) {
		// Only this instance is locked; rhs is read without taking its lock.
		synchronized(this) {
			this._cameras = new boolean[rhs._cameras.length];
			System.arraycopy(rhs._cameras, 0, this._cameras, 0, this._cameras.length);

			this._begin.set(rhs._begin);
			this._end.set(rhs._end);

			this._events = new int[rhs._events.length];
			System.arraycopy(rhs._events, 0, this._events, 0, this._events.length);

			this._eventsSet.clear();
			this._eventsSet.addAll(rhs._eventsSet);
			this._isEventsCommitted = rhs._isEventsCommitted;
		}
	}
	
	public static REventQueryCondition create(int cameraCount) { return new REventQueryCondition(cameraCount); }
	public static REventQueryCondition create(boolean[] cameras, RDateTime begin, RDateTime end, int[] events) {return new REventQueryCondition(cameras, begin, end, events); }
	public static REventQueryCondition create(REventQueryCondition rhs) { return new REventQueryCondition(rhs); }
	
	/**
	 * The value is copied into the existing object, so a reference taken earlier from begin()
	 * stays current.
	 */
	public void setBegin(RDateTime begin) { _begin.set(begin); }
	public void setEnd(RDateTime end) { _end.set(end); }
	public void resetBegin() { 
		// Resets the start to 1990-01-01 00:00:00. Together with resetEnd (2037-12-31 23:59:59),
		// this gives the widest range the class sets.
		_begin.date().set(1990, 1, 1);
		_begin.time().set(0,0,0);
	}
	
	public void resetEnd() {
		_end.date().set(2037, 12, 31);
		_end.time().set(23,59,59);
	}
	
	public RDateTime begin() { return _begin; }
	public RDateTime end() { return _end; }
	
	/**
	 * Returns the internal array, so writing through it changes this condition.
	 */
	public final boolean[] cameras() { return _cameras; }
	public void clearCameras() { Arrays.fill(_cameras, false); }
	public void fillCameras() { Arrays.fill(_cameras, true); }
	
	public void addCamera(int camera) {
		// An index at or past the end is ignored. A negative index reaches the array access and
		// throws.
		if (_cameras != null && _cameras.length > camera) {
			_cameras[camera] = true;
		}
	}
	
	public void removeCamera(int camera) {
		if (_cameras != null && _cameras.length > camera) {
			_cameras[camera] = false;
		}
	}
	
	/**
	 * After addEvent(7) and addEvent(3), this returns {3,7}.
	 */
	public final int[] events() { 
		if (!isEventsCommitted())
			commitEvent();
				
		return _events; 
	}

	public void clearEvents() { 
		synchronized(this) {
			// The array and the set are both emptied, so they already match and no commit is
			// needed.
			_isEventsCommitted = true;
			_eventsSet.clear();
			_events = new int[0];
		}
	}
	
	public void addEvent(int event) {
		synchronized(this) {
			_isEventsCommitted = false;
			_eventsSet.add(event);
		}
	}
	
	public void removeEvent(int event) {
		synchronized(this) {
			_isEventsCommitted = false;
			_eventsSet.remove(event);
		}
	}
	
	public void commitEvent() {
		synchronized(this) {
			_isEventsCommitted = true;
			// The array is rebuilt on each commit. TreeSet iteration is ascending, so _events
			// comes out sorted.
			_events = new int[_eventsSet.size()];
			int i = 0;
			
			for (Integer event : _eventsSet)
				_events[i++] = event;
		}
	}
	
	public boolean isEventsCommitted() {
		return _isEventsCommitted;
	}
	
	public boolean isValid() {
		return (_cameras != null &&
				_begin != null &&
				_end != null &&
				_events != null &&
				isEventsCommitted());
	}
	
	/**
	 * Each element is followed by a comma, including the last, e.g. {true,false,}.
	 */
	public String toString() {
		String s = "";
		
		if (_begin != null) {
			s += "begin = " + _begin.toString();
		}
		
		if (_end != null) {
			s += "\nend = " + _end.toString();
		}
		
		if (_cameras != null) {
			s += "\ncameras[" + _cameras.length + "] = {";
			for (boolean camera : _cameras) 
				s += camera + ",";
			s += "}";
		}
		
		if (_events != null) {
			s += "\nevents[" + _events.length + "] = {";
			
			for (int event : _events)
				s += event + ",";
			s += "}";
		}
		
		return s; 
	}
}
