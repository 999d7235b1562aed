/*
 * Wraps a native search and playback session on one peer handle. connect encodes the address and,
 * using the given code page, the id and password into RString objects before the native connect.
 * After that, date and time list requests, camera selection, trick-play commands, seeking and
 * event queries are each forwarded to one native call, with no Java state kept. RSearcherListener
 * declares the callbacks for connection changes, lists, frames and events. When the object is
 * finalized, an open or pending connection is dropped before the handle is released.
 */
package com.zennenor.android.redx.searcher;

import com.zennenor.android.redx.RDate;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.REventQueryCondition;
import com.zennenor.android.redx.RString;
import com.zennenor.android.redx.RTime;

public class RSearcher {
	private static final String TAG = RSearcher.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	private long _peer = 0;
	private RSearcherListener _listener = null;
	
	public RSearcher() { _peer = create(); }
	
	@Override
	protected void finalize() throws Throwable {
		try {
			destroy();
		} catch(Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
	}
	
	synchronized private void destroy() {
		// Disconnects while _peer is still set, so the native disconnect happens before the handle
		// is released and zeroed below.
		if (isConnected() || isConnecting()) disconnect();
		
		if (_peer != 0) {
			destroy(_peer);
			_peer = 0;
		}
	}
	
	public void setListener(RSearcherListener l) {
		_listener = l;
	}
	
	public boolean isConnecting() {
		return nativeIsConnecting();
	}
	
	public boolean isConnected() { 
		return nativeIsConnected();
	}

	/**
	 * 
	 * @return 0:Unknown, 1~4:1,4,8,16 Video Channel, 5:4 Video Channel SDEV
	 */
	public int cameraCount() {
		return nativeCameraCount();
	}
	
	@Deprecated
	private int connect(int connection_type, String address, int port, String userId, String password, boolean isUnity) {
		// Private overload that fixes the code page to UTF-8 for the id and password.
		return connect(connection_type, address, port, userId, password, "UTF-8", isUnity);
	}

	public int connect(int connection_type, String address, int port, String userId, String password, String codePageDescription, boolean isUnity) {
		// The address is converted without a code page; only the id and password use
		// codePageDescription.
		RString raddress = new RString();
		RString rid = new RString();
		RString rpassword = new RString();
		
		raddress.fromString(address);
		rid.fromString(userId, codePageDescription);
		rpassword.fromString(password, codePageDescription);
		
		// The last argument, isPlayback, is always false from this method.
		return nativeConnect(connection_type, raddress, port, rid, rpassword, isUnity, false);
	}
	
	public void disconnect() {
		nativeDisconnect();
	}
	
	public void requestDateList() {
		nativeRequestDateList();
	}
	
	/**
	 * 
	 * @param year
	 * @param monthOfYear zero-based month
	 * @param dayOfMonth
	 */
	public void requestTimeList(int year, int monthOfYear, int dayOfMonth) {
		// Converts the zero-based month to the one-based month RDate is given: monthOfYear 0
		// becomes month 1 and 11 becomes 12. Year and day pass through unchanged.
		requestTimeList(new RDate(year, monthOfYear + 1, dayOfMonth));
	}
	
	public void requestTimeList(RDate date) {
		nativeRequestTimeList(date);
	}
	
	public void setCameraList(boolean[] cameras) {
		nativeSetCameraList(cameras);
	}
	
	public boolean[] getCameraList() {
		return nativeGetCameraList();
	}
	
	//trick 모드 (배속재생)
	public void stop() {
		// Like the other trick-mode and move methods below, this sends one native command and
		// changes no Java state.
		nativeStop();
	}
	
	public void play() {
		nativePlay();
	}
	
	public void rewind() {
		nativeRewind();
	}
	
	public void fastforward() {
		nativeFastforward();
	}
	
	public void setSpeed(int speed) {
		nativeSetSpeed(speed);
	}
	
	public void moveToLast() {
		nativeMoveToLast();
	}
	
	public void moveToFirst() {
		nativeMoveToFirst();
	}
	
	public void moveToNext() {
		nativeMoveToNext();
	}
	
	public void moveToPrevious() {
		nativeMoveToPrevious();
	}
	
	public void moveTo(RTime time) {
		nativeMoveTo(time);
	}
	
	public void moveToHour(RTime time) {
		nativeMoveToHour(time);
	}
	
	public void queryEvent(boolean[] cameras, RDateTime begin_time, RDateTime end_time, int[] events) {
		// Packs the cameras, time range and event types into a condition, then follows the same
		// native path as the overload that takes a condition directly.
		nativeQueryEvent(REventQueryCondition.create(cameras, begin_time, end_time, events));
	}
	
	public void queryEvent(REventQueryCondition condition) {
		nativeQueryEvent(condition);
	}
	
	
	public void moveToEvent(int index) {
		nativeMoveToEvent(index);
	}
		
	public int[] getSupportEvents() {
		return nativeGetSupportEvents();
	}
	
	public boolean isSupport(int type) {
		return nativeIsSupport(type);
	}
	
	public boolean isHdr1600() {
		return nativeIsHdr1600();
	}
	
	public long getNetworkUsage() {
		return nativeGetNetworkUsage();
	}
	
	public void setDropFrameRate(int droppingFrameRate) {
		nativeSetDropFrameRate(droppingFrameRate);
	}
	
	public int getDropFrameRate() {
		return nativeGetDropFrameRate();
	}
	
	private native long create();
	private native void destroy(long peer);
	private native int nativeCameraCount();
	/**
	 * The isPlayback flag is supplied only by connect, which passes false.
	 */
	private native int nativeConnect(int connection_type, RString address, int port, RString userId, RString password, boolean isUnity, boolean isPlayback);
	private native void nativeDisconnect();
	private native void nativeRequestDateList();
	private native void nativeRequestTimeList(RDate date);
	private native void nativeSetCameraList(boolean[] cameras);
	private native boolean[] nativeGetCameraList();
	private native void nativeStop();
	private native void nativePlay();
	private native void nativeRewind();
	private native void nativeFastforward();
	private native void nativeSetSpeed(int speed);
	private native void nativeMoveToLast();
	private native void nativeMoveToFirst();
	private native void nativeMoveToNext();
	private native void nativeMoveToPrevious();
	private native void nativeMoveTo(RTime time);
	private native void nativeMoveToHour(RTime time);
	private native void nativeQueryEvent(REventQueryCondition condition);
	private native void nativeMoveToEvent(int index);
	private native int[] nativeGetSupportEvents();
	private native boolean nativeIsSupport(int type);
	private native boolean nativeIsHdr1600();
	private native boolean nativeIsConnecting();
	private native boolean nativeIsConnected();
	private native long nativeGetNetworkUsage();
	private native void nativeSetDropFrameRate(int droppingFrameRate);
	private native int nativeGetDropFrameRate();
}
