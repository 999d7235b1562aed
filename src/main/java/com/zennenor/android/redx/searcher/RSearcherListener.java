/*
 * Callbacks a searcher session can report: connection and disconnection with reason details,
 * received date and time lists, a loaded frame with its time and sizes, no frame or a stopped
 * frame, and the list of found events.
 */
package com.zennenor.android.redx.searcher;

import com.zennenor.android.redx.RDate;
import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.REvent;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.RString;

public interface RSearcherListener {
	void onConnected();
	void onDisconnected(int connect_method, int reason, RDisconnectInfo disconnect_info);
	void onReceiveDateList(RDate[] dates);
	void onReceiveTimeList(boolean[] times);
	void onFrameLoaded(int channel, RString time, RDateTime timestamp, long corruptedZoneCount, RSize square_size, RSize resolution);
	void onNoFrameLoaded();
	void onFrameStopped(int reason);
	void onReceiveEventList(REvent[] events); 
}
