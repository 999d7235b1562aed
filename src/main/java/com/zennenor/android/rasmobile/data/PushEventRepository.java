/*
 * Singleton that tracks unseen push events by device address, keeping the latest event type for
 * each address. When built, it replays the stored messages that come after PushDataInfo's
 * last-checked message. add records new ones, and clear saves the most recent message as last
 * checked and empties the map. Replay only sees stored messages if PushDataInfo was initialized
 * before this class is first used.
 */
package com.zennenor.android.rasmobile.data;

import com.zennenor.android.rasmobile.push.GCM.RECEIVE;
import com.zennenor.android.rasmobile.util.EventStringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PushEventRepository {
	private static final String TAG = PushEventRepository.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	private static PushEventRepository s_instance = new PushEventRepository();

	private RECEIVE _lastChecked = null;
	private HashMap<String, Integer> _eventMap = new HashMap<String, Integer>();

	private PushEventRepository() {
		RECEIVE lastChecked = PushDataInfo.getInstance().getLastChecked();
		_lastChecked = lastChecked;
		ArrayList<RECEIVE> datas = PushDataInfo.getInstance().getPushDatas();

		int newPush = 0;
		// Example: with five stored messages and last checked at index 2, only indices 3 and 4 are
		// replayed; if it is null or not found, all are replayed.
		for(int i = datas.size() - 1; 0 <= i; i--) {
			if ((null != lastChecked) && lastChecked.equals(datas.get(i))) {
				newPush = i + 1;
				break;
			}
		}

		for(int i = newPush; i < datas.size(); i++) {
			add(datas.get(i));
		}
	}

	public static PushEventRepository get() {
		return s_instance;
	}

	public boolean contains(String address) {
		boolean result = _eventMap.containsKey(address);
		return result;
	}

	public void add(RECEIVE rcv) {
		_lastChecked = rcv;
		// eventType must parse as an int or this throws NumberFormatException; a later event for
		// the same address overwrites the earlier one.
		_eventMap.put(rcv.address, Integer.parseInt(rcv.eventType));
	}

	public void clear() {
		PushDataInfo.getInstance().setLastChecked(_lastChecked);
		_eventMap.clear();
	}

	public int size() {
		int result = _eventMap.size();
		return result;
	}

	public String getEvent(String address) {
		// The address must be present, since a missing key yields null and the intValue call
		// throws.
		return EventStringUtil.getString(_eventMap.get(address).intValue());
	}
}
